/*
 * Stand-in for AdMob; the ad service is not here. A load answers later, on the main thread: filled
 * when the device has a connected network, else failed with a network error.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

	private static final int ERROR_CODE_NETWORK_ERROR = 2;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	void load(Context context, final Supplier<AdListener> listener, final Runnable filled) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean connected = network != null && network.isConnected();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (connected) {
				filled.run();
				listener.get().onAdLoaded();
			} else
				listener.get().onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
		});
	}
}
