/*
 * Drives one adapter from a family that reports only errors, and detects success by polling.
 * start() initialises the provider if needed, wires events into the adapter, starts the load and
 * then posts poll() to the main thread. poll() calls isLoaded() every POLL_MS until events has an
 * answer or MAX_POLLS checks have run. events.answered is the shared stop flag: an error reported
 * through events ends polling at the next tick. destroy() drops any pending polls before it
 * destroys the adapter.
 */
package com.bribetra.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bribetra.sdk.network.AdapterError;
import com.bribetra.sdk.network.nativead.NativeAdAdapter;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;

import org.json.JSONObject;

import java.util.List;

/**
 * Drives an AerServ/StartApp-family adapter (AdapterError.BannerAdapter, its interstitial,
 * network.nativead.NativeAdAdapter). These adapters report errors only, so the bridge polls
 * whether the ad has loaded.
 */
final class InstanceAdapterBridge extends AdapterBridge {

    /**
     * Delay between two load checks.
     */
    static final long POLL_MS = 250;
    /**
     * Polling window: 240 checks 250 ms apart, with the first run at once, so the last check runs
     * about 59.75 s after start.
     */
    static final int MAX_POLLS = 240;

    private final com.bribetra.sdk.network.ExpirationPolicy provider;
    private final Context context;
    private final AdapterError.BannerAdapter banner;
    private final InterstitialAdCallback interstitial;
    private final NativeAdAdapter nativeAd;
    /**
     * Bound to the main looper, so poll() always runs on the main thread, whichever thread calls
     * start().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checks done in the current load; start() zeroes it so that a reload gets a full window.
     */
    private int polls = 0;

    InstanceAdapterBridge(String networkName, JSONObject params, com.bribetra.sdk.network.ExpirationPolicy provider, Context context,
                          AdapterError.BannerAdapter banner, InterstitialAdCallback interstitial, NativeAdAdapter nativeAd) {
        super(networkName, params);
        this.provider = provider;
        this.context = context;
        this.banner = banner;
        this.interstitial = interstitial;
        this.nativeAd = nativeAd;
    }

    @Override
    void start() throws Exception {
        // The provider is initialised here only when it is not yet initialised and the context is
        // an Activity; with any other Context, loading goes on without initialising it.
        if (this.context instanceof Activity && !this.provider.isInitialized()) {
            this.provider.initialize(this.context);
        }
        if (this.banner != null) {
            this.banner.setAdapterListener(this.events);
            this.banner.setInstanceParams(this.params);
            this.banner.verifyIntegration();
            this.banner.loadAd();
        } else if (this.interstitial != null) {
            this.interstitial.setAdapterListener(this.events);
            // The interstitial receives events twice, as its adapter listener and as its callback.
            this.interstitial.setCallback(this.events);
            this.interstitial.setInstanceParams(this.params);
            this.check(this.interstitial::verifyIntegration);
            this.interstitial.loadAd();
        } else {
            this.nativeAd.setNativeAdListener(this.events);
            this.nativeAd.setInstanceParams(this.params);
            this.nativeAd.verifyIntegration();
            this.nativeAd.requestAds();
        }
        // Polling starts after the load call, so an ad that loaded synchronously is seen at the
        // first check.
        this.polls = 0;
        this.handler.post(this::poll);
    }

    private void poll() {
        // Stops once events has a result, whether it came from an earlier check or from an adapter
        // error.
        if (this.events.answered) {
            return;
        }
        if (this.isLoaded()) {
            this.events.loaded();
        } else if (++this.polls < MAX_POLLS) {
            this.handler.postDelayed(this::poll, POLL_MS);
        }
    }

    @Override
    public boolean isLoaded() {
        return this.banner != null ? this.banner.isAdLoaded()
                : this.interstitial != null ? this.interstitial.isAdLoaded() : this.nativeAd.isReady();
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
        return this.nativeAd.getAds();
    }

    @Override
    public void destroy() {
        // Removes queued poll() runs first, so none of them checks an adapter after it is
        // destroyed.
        this.handler.removeCallbacksAndMessages(null);
        if (this.banner != null) {
            this.banner.destroy();
        } else if (this.interstitial != null) {
            this.interstitial.destroy();
        } else {
            this.nativeAd.destroy();
        }
    }
}
