/* Plain stand-in for the Avocarrot SDK (ad services are not rebuilt): see README. */
package com.avocarrot.sdk.interstitial.listeners;

public interface InterstitialAdCallback {

    void onAdLoaded();

    void onAdFailedToLoad(String error);

    void onAdClicked();

    void onAdImpression();

    void onAdClosed();

    void onAdLeftApplication();
}
