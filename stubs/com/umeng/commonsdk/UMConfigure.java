/*
 * Stand-in for Umeng's analytics configuration; the service is not here. It logs the configuration.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

	public static final int DEVICE_TYPE_PHONE = 1;

	public static void init(Context context, int deviceType, String pushSecret) {
		Log.i("UMConfigure", "configured " + context.getPackageName() + ", device type " + deviceType);
	}
}
