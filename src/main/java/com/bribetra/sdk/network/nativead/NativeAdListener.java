/*
 * Its one callback receives the NativeAd the user clicked.
 */
package com.bribetra.sdk.network.nativead;

import com.bribetra.sdk.NativeAd;

/** Told of clicks on a StartApp native ad. */
public interface NativeAdListener {

    void onAdClicked(NativeAd ad);
}
