/*
 * Stand-in for the GDT banner ad service: what a banner reports to the app.
 */
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

	public abstract void onNoAD(int errorCode);

	public abstract void onADReceiv();
}
