/*
 * Stand-in for the GDT banner ad service: the banner sizes.
 */
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
