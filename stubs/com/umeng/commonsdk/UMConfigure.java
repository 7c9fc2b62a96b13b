/*
 * Stand-in for Umeng's analytics configuration; the service is not here. It keeps the settings and logs them.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

	public static final int DEVICE_TYPE_PHONE = 1;

	private static int sDeviceType;
	private static String sPushSecret;

	public static void init(Context context, int deviceType, String pushSecret) {
		sDeviceType = deviceType;
		sPushSecret = pushSecret;
		Log.i("UMConfigure", "configured " + context.getPackageName() + ", device type " + deviceType);
	}
}
