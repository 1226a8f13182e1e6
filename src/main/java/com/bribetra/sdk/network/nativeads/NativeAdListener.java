/*
 * Its one callback receives the AdItem the user clicked.
 */
package com.bribetra.sdk.network.nativeads;

import com.bribetra.sdk.AdItem;

/** Told of clicks on a Facebook native ad. */
public interface NativeAdListener {

    void onClick(AdItem item);
}
