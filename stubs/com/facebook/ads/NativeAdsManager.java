/* Plain stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): see README. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Loads the requested number of placeholder native ads, answered on the main looper.
 * nextNativeAd hands them out in turn.
 */
public class NativeAdsManager {

    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final String placementId;
    private final int adCount;
    private final List<NativeAd> ads = new ArrayList<>();
    private int next = 0;
    private Listener listener = null;

    public NativeAdsManager(Context context, String placementId, int adCount) {
        this.placementId = placementId;
        this.adCount = adCount;
    }

    /**
     * The placeholder ads never refresh, so there is nothing to turn off.
     */
    public void disableAutoRefresh() {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The placeholders have no media, so the cache flags change nothing.
     */
    public void loadAds(EnumSet<NativeAd.MediaCacheFlag> cacheFlags) {
        // Answers on the main looper with no network request, while the real manager fetches the
        // ads.
        new Handler(Looper.getMainLooper()).post(() -> {
            Listener l = this.listener;
            if (l == null) {
                return;
            }
            if (this.placementId == null || this.placementId.isEmpty()) {
                l.onAdError(new AdError(AdView.NO_PLACEMENT, "No placement id"));
                return;
            }
            this.ads.clear();
            this.next = 0;
            // Always exactly adCount ads here, while the real manager may load fewer than asked.
            for (int i = 0; i < this.adCount; i++) {
                this.ads.add(new NativeAd(this.placementId, i + 1));
            }
            l.onAdsLoaded();
        });
    }

    public int getUniqueNativeAdCount() {
        return this.ads.size();
    }

    public NativeAd nextNativeAd() {
        if (this.ads.isEmpty()) {
            return null;
        }
        NativeAd ad = this.ads.get(this.next % this.ads.size());
        this.next++;
        return ad;
    }
}
