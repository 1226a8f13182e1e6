package com.bribetra.sdk.network.nativead;

/** Base of the StartApp native adapter. */
public abstract class BaseNativeAdAdapter implements NativeAdAdapter {

    /** Handles one ad delivered by the network. */
    protected abstract void handleProviderAd(Object ad);
}
