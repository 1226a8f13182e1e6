/*
 * Adapts one network adapter of a single ad type to the core's AdapterBridge. Exactly one of
 * banner, interstitial or native is expected to be set, and every method branches on banner first,
 * then interstitial, and otherwise native. start() hands the shared events object to that adapter
 * as its session manager, passes the placement params and then begins the load, so load results
 * come back through events. getView, show and getNativeAds each assume that the matching adapter
 * is the one that was set.
 */
package com.bribetra.sdk.adapter;

import android.view.View;

import com.bribetra.sdk.network.AdController;
import com.bribetra.sdk.network.nativead.NativeAdAdapter;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;

import org.json.JSONObject;

import java.util.List;

/** Drives an InMobi/myTarget-family adapter (AdController.BannerAd, its interstitial, network.nativead.NativeAdAdapter). */
final class ControllerAdapterBridge extends AdapterBridge {

    private final AdController.BannerAd banner;
    private final InterstitialAdCallback interstitial;
    private final NativeAdAdapter nativeAd;

    ControllerAdapterBridge(String networkName, JSONObject params, AdController.BannerAd banner, InterstitialAdCallback interstitial, NativeAdAdapter nativeAd) {
        super(networkName, params);
        this.banner = banner;
        this.interstitial = interstitial;
        this.nativeAd = nativeAd;
    }

    @Override
    void start() throws Exception {
        // The session manager is set before the config and the load, so a callback fired during
        // the load call already has a receiver.
        if (this.banner != null) {
            this.banner.setSessionManager(this.events);
            this.banner.parseConfig(this.params);
            this.banner.onLoadStart();
            this.banner.loadBanner();
        } else if (this.interstitial != null) {
            this.interstitial.setSessionManager(this.events);
            this.interstitial.parseConfig(this.params);
            // The interstitial path differs from the other two: its permission step goes through
            // check as a method reference, and it makes no onLoadStart call.
            this.check(this.interstitial::requestPermissions);
            this.interstitial.loadInterstitial();
        } else {
            this.nativeAd.setSessionManager(this.events);
            this.nativeAd.parseConfig(this.params);
            this.nativeAd.onLoadStart();
            this.nativeAd.loadNative();
        }
    }

    @Override
    public boolean isLoaded() {
        // Readiness is read from whichever adapter is set, not from events.loaded.
        return this.banner != null ? this.banner.isReady()
                : this.interstitial != null ? this.interstitial.isReady() : this.nativeAd.isReady();
    }

    @Override
    public ExpirationPolicy getExpirationPolicy() {
        return this.banner != null ? this.banner.getAdapter()
                : this.interstitial != null ? this.interstitial.getAdapter() : this.nativeAd.getAdapter();
    }

    @Override
    public View getView() {
        return this.banner.getView();
    }

    @Override
    public void show() {
        this.interstitial.showInterstitial();
    }

    @Override
    public List<?> getNativeAds() {
        return this.nativeAd.getAds();
    }

    @Override
    public void destroy() {
        if (this.banner != null) {
            this.banner.destroyBanner();
        } else if (this.interstitial != null) {
            this.interstitial.destroyInterstitial();
        } else {
            this.nativeAd.destroyNative();
        }
    }
}
