/*
 * Forwards clicks from one Facebook native ad to the SDK's NativeAdListener, along with the AdItem
 * it was built for. One listener is attached per ad, so the item tells which ad was clicked.
 */
package com.bribetra.sdk.facebook;

import com.bribetra.sdk.AdItem;
import com.bribetra.sdk.network.nativeads.NativeAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Listener d'event provenant d'une native ad FB.
 *
 *
 */
public final class AdClickListener implements AdListener {

    private AdItem item = null;
    private NativeAdListener listener;

    public AdClickListener(AdItem item, NativeAdListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        this.listener.onClick(this.item);
    }

    /**
     * Load, impression and error events are ignored here. For native ads, NativeAdInstance handles
     * load and error results through its ads manager listener.
     */
    @Override
    public final void onAdLoaded(Ad ad) {

    }

    @Override
    public final void onLoggingImpression(Ad ad) {

    }

    @Override
    public final void onError(Ad ad, AdError error) {

    }

}
