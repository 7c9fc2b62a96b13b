/*
 * Stand-in for AdMob; the ad service is not here.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize LARGE_BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
