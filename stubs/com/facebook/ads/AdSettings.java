/* Plain stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): see README. */
package com.facebook.ads;

/**
 * Global settings, kept for the ads made afterwards. The placeholder ads do not vary with them.
 */
public final class AdSettings {

    static String mediationService = null;
    static boolean childDirected = false;
    static boolean videoAutoplay = true;

    private AdSettings() {
    }

    public static void setMediationService(String service) {
        mediationService = service;
    }

    public static void setIsChildDirected(boolean isChildDirected) {
        childDirected = isChildDirected;
    }

    public static void setVideoAutoplay(boolean autoplay) {
        videoAutoplay = autoplay;
    }
}
