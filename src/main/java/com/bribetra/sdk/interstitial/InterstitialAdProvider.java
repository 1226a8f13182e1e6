package com.bribetra.sdk.interstitial;

import com.bribetra.sdk.network.AdController;
import com.bribetra.sdk.network.AdProvider;

/**
 * Interface d'un provider d'interstitial
 */
public interface InterstitialAdProvider extends AdProvider {

    /**
     * Attribue une instance de callback à ce provider
     *
     * @param callback le callback à attribuer au provider
     */
    void setCallback(InterstitialAdCallback callback);

    /**
     * Attribue une instance de callback à ce provider
     *
     * @param callback     le callback à attribuer au provider
     * @param adController le contrôleur associé
     */
    void setCallback(InterstitialAdCallback callback, AdController adController);

    /**
     * Declares no checked exception. Failures can surface only as unchecked exceptions or through
     * the callback set above.
     */
    void show();

}
