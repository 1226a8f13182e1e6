/* Plain stand-in for the myTarget SDK (ad services are not rebuilt): see README. */
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.models.ImageData;

/**
 * A placeholder native ad, answered on the main looper. Its banner's texts name the network and
 * the slot; its icon and image are one pixel of the network's colour.
 */
public class NativeAd {

    public interface NativeAdListener {

        void onLoad(NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onClick(NativeAd ad);

        void onShow(NativeAd ad);

        void onVideoPlay(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoComplete(NativeAd ad);
    }

    /** One pixel of the network's colour. */
    private static final String PIXEL =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4pqEBAALOARf5nI0cAAAAAElFTkSuQmCC";

    private final int slotId;
    private NativeAdListener listener = null;
    private NativePromoBanner banner = null;

    /**
     * The placeholder takes no custom parameters.
     */
    public NativeAd(int slotId, Context context, Object customParams) {
        this.slotId = slotId;
    }

    /**
     * The placeholder's images are inline, so there is nothing to download.
     */
    public void setAutoLoadImages(boolean autoLoad) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAdListener l = this.listener;
            if (l == null) {
                return;
            }
            if (this.slotId <= 0) {
                l.onNoAd("No slot id", this);
                return;
            }
            this.banner = new NativePromoBanner("myTarget ad", "Placeholder ad of slot " + this.slotId,
                    "Open", "web", 0f, new ImageData(PIXEL, 1, 1), new ImageData(PIXEL, 1, 1));
            l.onLoad(this);
        });
    }

    public NativePromoBanner getBanner() {
        return this.banner;
    }
}
