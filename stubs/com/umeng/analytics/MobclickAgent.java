/*
 * Stand-in for Umeng's analytics agent; the service is not here. It logs each session's start and length.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static long sSessionStart;

	public static void onResume(Context context) {
		sSessionStart = SystemClock.elapsedRealtime();
		Log.i(TAG, "session start: " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session end: " + context.getClass().getName() + ", "
				+ (SystemClock.elapsedRealtime() - sSessionStart) + " ms");
	}
}
