/*
 * Entry point for the Facebook network. It applies network-wide settings in init and creates
 * banner, interstitial and native adapters, each holding a reference back to it. init must succeed
 * before native loading, because NativeAdInstance reads config.cacheVideo. isInitialized reports
 * whether config was set. Every adapter returns this same object as its expiration policy.
 */
package com.bribetra.sdk.facebook;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.core.exceptions.NetworkConfigException;
import com.bribetra.sdk.model.AdViewOptions;
import com.bribetra.sdk.model.display.BannerFormat;
import com.bribetra.sdk.network.AdAdapter;
import com.bribetra.sdk.network.AdRequestParams;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;
import com.bribetra.sdk.network.nativeads.NativeAdAdapter;
import com.facebook.ads.AdSettings;

import org.json.JSONObject;

/**
 * Réseau Facebook.
 *
 */
public final class FacebookNetwork implements ExpirationPolicy {

    /**
     * Null until init parses it, and stays null if parsing throws.
     */
    FacebookConfig config = null;

    @Override
    public final AdAdapter createBannerAd(Context appContext, BannerFormat size, boolean sendClick) {
        return new BannerAd(this, appContext, size, sendClick);
    }

    @Override
    public final InterstitialAdCallback createInterstitialAd(Activity mainActivity) {
        InterstitialAdInstance instance = new InterstitialAdInstance(this);
        // The activity is stored on the instance here because loadInterstitial builds the Facebook
        // ad from it.
        instance.setActivity(mainActivity);
        return instance;
    }

    @Override
    public final void preInit(Context applicationContext) {
    }

    @Override
    public final void init(Context applicationContext, JSONObject json) throws NetworkConfigException {
        // Parsed before any AdSettings call, so a bad JSON throws before any SDK setting changes.
        this.config = new FacebookConfig(json);
        // Sets the mediation service name reported to the Facebook SDK.
        AdSettings.setMediationService("BribeTra");
        // AdSettings calls are static, so these values apply to every adapter this network
        // creates.
        AdSettings.setIsChildDirected(this.config.adChildDirected);
        AdSettings.setVideoAutoplay(this.config.videoAutoplay);
    }

    @Override
    public final void setLoadOptions(AdViewOptions adViewOptions) {

    }

    @Override
    public final boolean isInitialized() {
        return this.config != null;
    }

    @Override
    public final AdRequestParams getRequestParams() {
        return this.config;
    }

    @Override
    public final String getVersion(Context context) {
        return "4.27.1";
    }

    @Override
    public final NativeAdAdapter createNativeAd(Context appContext) {
        return new NativeAdInstance(this, appContext);
    }

    @Override
    public final boolean isOptional() {
        return false;
    }

    @Override
    public final boolean isEnabledByDefault() {
        return true;
    }

    @Override
    public final String getName() {
        return "Facebook";
    }
}
