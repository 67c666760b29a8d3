/*
 * Lifecycle callbacks of a wrapped interstitial ad, each carrying an int that identifies the ad.
 */
package com.dalvilix.wd.listener;

public interface WInterstitialListener {
    void onAdShow(int adId);

    void onAdFailed(int adId, String msg);

    void onAdReady(int adId);

    void onAdClose(int adId);

    void onAdClick(int adId);
}
