package com.bribetra.sdk.mediation.order.media;

import java.util.EnumSet;
import java.util.Set;

/** Which media the SDK caches ahead of showing a native ad; none until enabled. */
public final class MediaCache {

    public enum Feature {
        COVER_VIDEO
    }

    private static final MediaCache INSTANCE = new MediaCache();

    private final Set<Feature> enabled = EnumSet.noneOf(Feature.class);

    public static MediaCache getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(Feature feature) {
        return this.enabled.contains(feature);
    }
}
