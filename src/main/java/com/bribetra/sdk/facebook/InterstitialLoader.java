/*
 * Guards an interstitial load: load() refuses with AdLoadException when no Activity was given, and
 * otherwise starts the instance's load. The activity is only tested here, never passed on.
 */
package com.bribetra.sdk.facebook;

import android.app.Activity;

import com.bribetra.sdk.core.exceptions.AdLoadException;

/** Starts a Facebook interstitial's load, which needs an Activity. */
final class InterstitialLoader {

    private final InterstitialAdInstance instance;
    private final Activity activity;

    InterstitialLoader(InterstitialAdInstance instance, Activity activity) {
        this.instance = instance;
        this.activity = activity;
    }

    void load() throws AdLoadException {
        if (this.activity == null) {
            throw new AdLoadException("Facebook cannot load an interstitial without Activity.");
        }
        this.instance.loadInterstitial();
    }
}
