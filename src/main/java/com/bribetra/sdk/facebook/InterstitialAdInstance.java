/*
 * Adapts a Facebook InterstitialAd to the SDK's interstitial callback. The expected order is
 * setActivity, loadConfig, the listeners, then loadInterstitial, which builds the ad from the
 * activity and placement id and starts loading. show needs a built ad, so it may only follow
 * loadInterstitial. The inner listener splits events by phase: before the load completes,
 * readiness and errors go to the session listener through ErrorHandler. After the load completes,
 * errors go to the InterstitialAdProvider, as do clicks, display and dismissal at any time.
 */
package com.bribetra.sdk.facebook;

import android.app.Activity;

import com.bribetra.sdk.core.exceptions.AdLoadException;
import com.bribetra.sdk.core.exceptions.ConfigException;
import com.bribetra.sdk.core.exceptions.MissingConfigException;
import com.bribetra.sdk.network.AdConfig;
import com.bribetra.sdk.network.DismissListener;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.LoadOptions;
import com.bribetra.sdk.network.SessionManager;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;
import com.bribetra.sdk.interstitial.InterstitialAdProvider;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.json.JSONObject;

/**
 * Interstitiel FB
 *
 */
public final class InterstitialAdInstance implements InterstitialAdCallback {

    /**
     * Set by setActivity. loadInterstitial passes it to the InterstitialAd constructor, so it must
     * be set first.
     */
    Activity activity = null;
    private FacebookNetwork provider = null;
    private PlacementConfig config = null;
    private InterstitialAd interstitialAd = null;
    /**
     * Chooses which listener onError reports to. loadInterstitial clears it and onAdLoaded sets
     * it.
     */
    boolean adLoaded = false;
    ErrorHandler errorHandler = new ErrorHandler(this);
    InterstitialAdProvider listener = null;

    public InterstitialAdInstance(FacebookNetwork provider) {
        this.provider = provider;
    }

    private InterstitialAdListener adListener = new InterstitialAdListener() {

        @Override
        public final void onInterstitialDismissed(Ad ad) {
            // The provider is read through its DismissListener type here.
            DismissListener l = InterstitialAdInstance.this.listener;
            if (l != null) {
                l.onDismissed(InterstitialAdInstance.this);
            }
        }

        @Override
        public final void onInterstitialDisplayed(Ad ad) {
            InterstitialAdProvider l = InterstitialAdInstance.this.listener;
            if (l != null) {
                // The Facebook display event is passed on as a show call on the provider, not on
                // this instance.
                l.show();
            }
        }

        @Override
        public final void onAdLoaded(Ad ad) {
            InterstitialAdInstance.this.adLoaded = true;
            InterstitialAdInstance.this.errorHandler.onReady();
        }

        @Override
        public final void onError(Ad ad, AdError error) {
            // Errors before the ad has loaded count as load failures for the session. Errors after
            // loading go to the provider, with this instance as the source.
            if (!InterstitialAdInstance.this.adLoaded) {
                InterstitialAdInstance.this.errorHandler.onError(error);
            } else {
                InterstitialAdProvider l = InterstitialAdInstance.this.listener;
                if (l != null) {
                    l.onError(
                            InterstitialAdInstance.this,
                            InterstitialAdInstance.this.errorHandler.convertError(error));
                }
            }
        }

        @Override
        public final void onAdClicked(Ad ad) {
            InterstitialAdProvider l = InterstitialAdInstance.this.listener;
            if (l != null) {
                l.onClick(InterstitialAdInstance.this);
            }
        }

        @Override
        public final void onLoggingImpression(Ad ad) {

        }

    };

    @Override
    public final void load() throws AdLoadException {
        // Hands loading to InterstitialLoader with the activity currently stored here.
        new InterstitialLoader(this, this.activity).load();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setSessionListener(SessionManager l) {
        // The session listener lives in errorHandler, which onAdLoaded and pre-load errors report
        // through.
        this.errorHandler.listener = l;
    }

    @Override
    public final void setLoadOptions(LoadOptions loadOptions) {

    }

    @Override
    public final void setListener(InterstitialAdProvider l) {
        this.listener = l;
    }

    @Override
    public final void loadConfig(JSONObject configJSON) throws ConfigException {
        // A null JSON is refused with the network's name, so no config without a placement id is
        // built.
        if (configJSON == null) {
            throw new MissingConfigException(this.provider.getName());
        } else {
            this.config = new PlacementConfig(configJSON);
        }
    }

    @Override
    public final boolean isSizeSupported(int size) {
        // Reports no size as supported.
        return false;
    }

    @Override
    public final AdConfig getConfig() {
        return this.config;
    }

    @Override
    public final void loadInterstitial() {
        // Cleared first, so an error during this new load goes to the session listener rather than
        // the provider.
        this.adLoaded = false;
        // Needs config and activity set beforehand. Each call replaces the ad object held in
        // interstitialAd.
        this.interstitialAd = new InterstitialAd(this.activity, this.config.placementId);
        this.interstitialAd.setAdListener(this.adListener);
        this.interstitialAd.loadAd();
    }

    @Override
    public final boolean isLoaded() {
        // Uses the Facebook ad's own loaded state rather than adLoaded, so it is false once
        // destroy has nulled the ad.
        return this.interstitialAd != null && this.interstitialAd.isAdLoaded();
    }

    @Override
    public final void destroy() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        // After destroy, loadInterstitial must run again before show, which needs a non-null ad.
        this.interstitialAd = null;
    }

    @Override
    public final ExpirationPolicy getPolicy() {
        // The network object serves as the expiration policy.
        return this.provider;
    }

    @Override
    public final void show() {
        this.interstitialAd.show();
    }
}
