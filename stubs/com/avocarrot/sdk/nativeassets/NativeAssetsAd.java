/* Plain stand-in for the Avocarrot SDK (ad services are not rebuilt): see README. */
package com.avocarrot.sdk.nativeassets;

import android.os.Handler;
import android.os.Looper;

import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;

/**
 * A placeholder native ad. The load is answered on the main looper.
 */
public class NativeAssetsAd {

    private NativeAssetsAdCallback callback;

    NativeAssetsAd(NativeAssetsAdCallback callback) {
        this.callback = callback;
    }

    void load(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.callback == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                this.callback.onAdFailedToLoad(this, "request_error");
                return;
            }
            this.callback.onAdLoaded(this);
        });
    }

    public void destroy() {
        this.callback = null;
    }
}
