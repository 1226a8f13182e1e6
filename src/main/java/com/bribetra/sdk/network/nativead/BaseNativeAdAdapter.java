package com.bribetra.sdk.network.nativead;

import java.util.ArrayList;
import java.util.List;

/** Base of the StartApp native adapter: keeps the ads its network delivered. */
public abstract class BaseNativeAdAdapter implements NativeAdAdapter {

    public final List<ProviderNativeAd> providerAds = new ArrayList<>();

    /** Wraps one ad delivered by the network. */
    protected void handleProviderAd(Object ad) {
        this.providerAds.add(new ProviderNativeAd(ad));
    }

    @Override
    public boolean isReady() {
        return !this.providerAds.isEmpty();
    }

    @Override
    public void destroy() {
        this.providerAds.clear();
    }
}
