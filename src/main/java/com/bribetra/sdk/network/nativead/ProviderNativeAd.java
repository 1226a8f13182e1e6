/*
 * Holds the network's ad object, as given, in a final field set once by the constructor.
 */
package com.bribetra.sdk.network.nativead;

import com.bribetra.sdk.NativeAd;

/** A native ad that wraps the network's own ad object. */
public final class ProviderNativeAd extends NativeAd {

    public final Object providerAd;

    public ProviderNativeAd(Object providerAd) {
        this.providerAd = providerAd;
    }
}
