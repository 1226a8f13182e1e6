/*
 * The native-ad side the core loads through: it takes the number of ads wanted and hands back the
 * loaded ads as an untyped list.
 */
package com.bribetra.sdk.adapter.nativead;

import com.bribetra.sdk.adapter.AdAdapter;

import java.util.List;

/** The core's view of a network's native adapter. */
public interface NativeAdAdapter extends AdAdapter {

    void setAdCount(int adCount);

    List<?> getNativeAds();
}
