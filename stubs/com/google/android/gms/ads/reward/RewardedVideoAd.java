/*
 * Stand-in for AdMob; the ad service is not here.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
