/* Plain stand-in for the Avocarrot SDK (ad services are not rebuilt): see README. */
package com.avocarrot.sdk.interstitial;

import android.app.Activity;

import com.avocarrot.sdk.interstitial.listeners.InterstitialAdCallback;

public final class InterstitialAdPool {

    private InterstitialAdPool() {
    }

    /**
     * Starts loading an interstitial; the answer comes through callback.
     */
    public static InterstitialAd load(Activity activity, String placementId,
            InterstitialAdCallback callback) {
        InterstitialAd ad = new InterstitialAd(activity, callback);
        ad.load(placementId);
        return ad;
    }
}
