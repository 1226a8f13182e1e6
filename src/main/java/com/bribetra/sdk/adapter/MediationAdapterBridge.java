/*
 * Drives one adapter of the family whose native adapter returns one ad per request. Banner and
 * interstitial work like the other bridges: events is set as the listener, the config is parsed,
 * integration is checked and the load starts. For native, the bridge fires adCount requests and
 * events counts them down, collecting each ad in events.nativeAds. That list then decides
 * isLoaded, getNativeAds and destroy.
 */
package com.bribetra.sdk.adapter;

import android.view.View;

import com.bribetra.sdk.mediation.AdAdapter;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Drives an Avocarrot-family adapter (mediation.AdAdapter, InterstitialAdAdapter, mediation.nativead.NativeAdAdapter). */
final class MediationAdapterBridge extends AdapterBridge {

    private final AdAdapter banner;
    private final InterstitialAdAdapter interstitial;
    private final NativeAdAdapter nativeAd;

    MediationAdapterBridge(String networkName, JSONObject params, AdAdapter banner, InterstitialAdAdapter interstitial, NativeAdAdapter nativeAd) {
        super(networkName, params);
        this.banner = banner;
        this.interstitial = interstitial;
        this.nativeAd = nativeAd;
    }

    @Override
    void start() throws Exception {
        if (this.banner != null) {
            this.banner.setLoadListener(this.events);
            this.banner.parseConfig(this.params);
            this.banner.checkIntegration();
            this.banner.loadAd();
        } else if (this.interstitial != null) {
            // The interstitial receives events twice, as its display provider and as its load
            // listener.
            this.interstitial.setInterstitialAdProvider(this.events);
            this.interstitial.setLoadListener(this.events);
            this.interstitial.parseConfig(this.params);
            this.interstitial.checkIntegration();
            this.interstitial.loadAd();
        } else {
            this.nativeAd.setLoadListener(this.events);
            this.nativeAd.parseConfig(this.params);
            this.nativeAd.checkIntegration();
            // The adapter loads one ad per request; the load ends once each request has answered.
            this.events.awaited = this.adCount;
            // awaited is set before the first loadAd, so an answer that arrives during the loop
            // still counts against the full total. With adCount 3, awaited starts at 3 and each ad
            // or error lowers it by one.
            for (int i = 0; i < this.adCount; i++) {
                this.nativeAd.loadAd();
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // For native, loaded means at least one ad was collected, even if other requests failed.
        return this.banner != null ? this.banner.isReady()
                : this.interstitial != null ? this.interstitial.isReady() : !this.events.nativeAds.isEmpty();
    }

    @Override
    public ExpirationPolicy getExpirationPolicy() {
        return this.banner != null ? this.banner.getProvider()
                : this.interstitial != null ? this.interstitial.getProvider() : this.nativeAd.getProvider();
    }

    @Override
    public View getView() {
        return this.banner.getView();
    }

    @Override
    public void show() {
        this.interstitial.show();
    }

    @Override
    public List<?> getNativeAds() {
        // Returns the live list held by events, not a copy; destroy() empties that same list.
        return this.events.nativeAds;
    }

    @Override
    public void destroy() {
        if (this.banner != null) {
            this.banner.destroy();
        } else if (this.interstitial != null) {
            this.interstitial.destroy();
        } else {
            // Iterates over a copy, so the list itself can change while the ads are being
            // destroyed; clearing it afterwards stops destroyed ads from being returned again.
            for (Object ad : new ArrayList<>(this.events.nativeAds)) {
                this.nativeAd.destroyAd(ad);
            }
            this.events.nativeAds.clear();
        }
    }
}
