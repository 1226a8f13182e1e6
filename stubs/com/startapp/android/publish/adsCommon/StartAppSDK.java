/* Plain stand-in for the StartApp SDK (ad services are not rebuilt): see README. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Keeps the app id that every request is placed under: without one, requests fail.
 */
public final class StartAppSDK {

    private static String appId = null;

    private StartAppSDK() {
    }

    /**
     * Context and returnAds are ignored here; in StartApp, returnAds switches return ads on or
     * off.
     */
    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }

    /**
     * Whether requests can be placed: init was given an app id.
     */
    public static boolean hasAppId() {
        return appId != null && !appId.isEmpty();
    }
}
