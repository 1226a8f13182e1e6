/*
 * Holds one of three adapters, set by AdapterBridge.create, and routes each call to the one that
 * is not null, checking banner, then interstitial, then native; the native adapter is used when
 * the other two are null.
 */
package com.bribetra.sdk.adapter;

import android.view.View;

import com.bribetra.sdk.network.AdAdapter;
import com.bribetra.sdk.network.nativeads.NativeAdAdapter;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;

import org.json.JSONObject;

import java.util.List;

/** Drives a Facebook-family adapter (network.AdAdapter, its interstitial, nativeads.NativeAdAdapter). */
final class AdAdapterBridge extends AdapterBridge {

    private final AdAdapter banner;
    private final InterstitialAdCallback interstitial;
    private final NativeAdAdapter nativeAd;

    AdAdapterBridge(String networkName, JSONObject params, AdAdapter banner, InterstitialAdCallback interstitial, NativeAdAdapter nativeAd) {
        super(networkName, params);
        this.banner = banner;
        this.interstitial = interstitial;
        this.nativeAd = nativeAd;
    }

    @Override
    void start() throws Exception {
        // Both listeners are set to the shared events object before the config and the load, so an
        // event raised during the load call is not lost.
        if (this.banner != null) {
            this.banner.setSessionListener(this.events);
            this.banner.setListener(this.events);
            this.banner.loadConfig(this.params);
            this.banner.loadBanner();
        } else if (this.interstitial != null) {
            this.interstitial.setSessionListener(this.events);
            this.interstitial.setListener(this.events);
            this.interstitial.loadConfig(this.params);
            this.interstitial.load();
        } else {
            this.nativeAd.setSessionListener(this.events);
            this.nativeAd.setListener(this.events);
            this.nativeAd.loadConfig(this.params);
            // The count comes from setAdCount, 1 unless changed, and is handed over before loadAds
            // and startLoading.
            this.nativeAd.setAdCount(this.adCount);
            this.nativeAd.loadAds();
            this.nativeAd.startLoading();
        }
    }

    @Override
    public boolean isLoaded() {
        return this.banner != null ? this.banner.isLoaded()
                : this.interstitial != null ? this.interstitial.isLoaded() : this.nativeAd.isLoaded();
    }

    @Override
    public ExpirationPolicy getExpirationPolicy() {
        return this.banner != null ? this.banner.getPolicy()
                : this.interstitial != null ? this.interstitial.getPolicy() : this.nativeAd.getPolicy();
    }

    @Override
    public View getView() {
        // Reads the banner field directly, so this bridge must hold a banner; show and
        // getNativeAds likewise need the interstitial and the native adapter.
        return this.banner.getView();
    }

    @Override
    public void show() {
        this.interstitial.show();
    }

    @Override
    public List<?> getNativeAds() {
        return this.nativeAd.getAds();
    }

    @Override
    public void destroy() {
        // Releases whichever adapter the bridge holds, checked in the same order as the other
        // calls.
        if (this.banner != null) {
            this.banner.destroy();
        } else if (this.interstitial != null) {
            this.interstitial.destroy();
        } else {
            this.nativeAd.destroy();
        }
    }
}
