/* Plain stand-in for the Avocarrot SDK (ad services are not rebuilt): see README. */
package com.avocarrot.sdk.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.avocarrot.sdk.banner.listeners.BannerAdCallback;
import com.avocarrot.sdk.mediation.BannerSize;

public final class BannerAdPool {

    private BannerAdPool() {
    }

    /**
     * Starts loading a banner into container; the answer comes through callback.
     */
    public static BannerAd load(Activity activity, String placementId, ViewGroup container,
            BannerSize size, BannerAdCallback callback) {
        // The size is ignored here, and the placeholder fills the whole container; the Avocarrot
        // SDK sizes the banner by it.
        BannerAd ad = new BannerAd(callback);
        ad.load(activity, placementId, container);
        return ad;
    }
}
