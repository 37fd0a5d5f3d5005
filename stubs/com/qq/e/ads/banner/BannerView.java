/*
 * Stand-in for the GDT banner ad service: an empty banner slot. No ad server can be had here, so
 * every load answers no ad.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

	/** The error code reported when there is no ad to show. */
	private static final int NO_AD = 501;

	private AbstractBannerADListener mListener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener listener) {
		mListener = listener;
	}

	public void loadAD() {
		if (mListener != null)
			mListener.onNoAD(NO_AD);
	}
}
