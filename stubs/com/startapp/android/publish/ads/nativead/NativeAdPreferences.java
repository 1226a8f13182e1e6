/* Plain stand-in for the StartApp SDK (ad services are not rebuilt): see README. */
package com.startapp.android.publish.ads.nativead;

/**
 * What a native request asks for. The placeholder answer does not vary with it.
 */
public class NativeAdPreferences {

    public enum NativeAdBitmapSize {
        SIZE150X150
    }

    /**
     * Each setter here drops its value, unlike StartApp's, which keeps it for the request.
     */
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setImageSize(NativeAdBitmapSize imageSize) {
        return this;
    }
}
