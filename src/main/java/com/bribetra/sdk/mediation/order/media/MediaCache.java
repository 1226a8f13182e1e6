/*
 * Callers reach the single instance through getInstance; isEnabled ignores the feature it is
 * given, null included, and returns false.
 */
package com.bribetra.sdk.mediation.order.media;

/** Which media the SDK caches ahead of showing a native ad: none. */
public final class MediaCache {

    public enum Feature {
        COVER_VIDEO
    }

    private static final MediaCache INSTANCE = new MediaCache();

    public static MediaCache getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(Feature feature) {
        return false;
    }
}
