/* Plain stand-in for the Avocarrot SDK (ad services are not rebuilt): see README. */
package com.avocarrot.sdk.nativeassets;

import android.content.Context;

import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;

public final class NativeAssetsAdPool {

    private NativeAssetsAdPool() {
    }

    /**
     * Starts loading a native ad; the answer comes through callback.
     */
    public static NativeAssetsAd load(Context context, String placementId,
            NativeAssetsConfig.Builder config, NativeAssetsAdCallback callback) {
        NativeAssetsAd ad = new NativeAssetsAd(callback);
        ad.load(placementId);
        return ad;
    }
}
