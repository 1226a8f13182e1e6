package com.bribetra.sdk.interstitial;

import com.bribetra.sdk.network.AdCallback;

/**
 * Interface pour écouteur d'interstitial
 */
public interface InterstitialAdCallback extends AdCallback {

    /**
     * @param provider le provider d'interstitial qui déclenche l'évènement
     */
    default void onInterstitialLoaded(InterstitialAdProvider provider) {
    }

}
