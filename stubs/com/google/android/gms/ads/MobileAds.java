/*
 * Stand-in for AdMob; the ad service is not here. It needs no set-up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String applicationCode) {
	}
}
