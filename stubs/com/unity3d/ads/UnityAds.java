/*
 * Stand-in for Unity Ads; the ad service is not here. It has Unity's two default placements, which
 * become ready after initialize when the device has a connected network. With no player here, a
 * shown video runs to its end.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {

	public enum FinishState { ERROR, SKIPPED, COMPLETED }

	public enum UnityAdsError { SHOW_ERROR }

	private static final String[] PLACEMENTS = { "video", "rewardedVideo" };

	private static final Set<String> ready = new HashSet<>();
	private static IUnityAdsListener listener;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
		ready.clear();
		NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected())
			return;
		new Handler(Looper.getMainLooper()).post(() -> {
			for (String placement : PLACEMENTS) {
				ready.add(placement);
				listener.onUnityAdsReady(placement);
			}
		});
	}

	public static boolean isReady(String placementId) {
		return ready.contains(placementId);
	}

	public static void show(Activity activity, String placementId) {
		if (listener == null)
			return;
		if (!isReady(placementId)) {
			listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
			listener.onUnityAdsFinish(placementId, FinishState.ERROR);
			return;
		}
		listener.onUnityAdsStart(placementId);
		listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
	}
}
