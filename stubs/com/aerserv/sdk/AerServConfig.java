/* Plain stand-in for the AerServ SDK (ad services are not rebuilt): see README. */
package com.aerserv.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * One ad request: its placement and the listener of its events. The placeholder ads are always
 * loaded at once, never refreshed and have no back button, so the other settings change nothing.
 */
public class AerServConfig {

    final Context context;
    final String placementId;
    AerServEventListener listener = null;

    public AerServConfig(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public AerServConfig setPrecache(boolean precache) {
        return this;
    }

    public AerServConfig setPreload(boolean preload) {
        return this;
    }

    public AerServConfig setRefreshInterval(int seconds) {
        return this;
    }

    public AerServConfig enableBackButton(boolean enabled) {
        return this;
    }

    public AerServConfig setBackButtonTimeout(int seconds) {
        return this;
    }

    public AerServConfig setUseHeaderBidding(boolean useHeaderBidding) {
        return this;
    }

    public AerServConfig setEventListener(AerServEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Answers the request on the main looper: AD_FAILED without placement, else loaded runs and
     * AD_LOADED follows. Nothing is told once the listener is gone.
     */
    void load(Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener == null) {
                return;
            }
            if (this.placementId == null || this.placementId.isEmpty()) {
                this.listener.onAerServEvent(AerServEvent.AD_FAILED, new ArrayList<>());
                return;
            }
            loaded.run();
            this.listener.onAerServEvent(AerServEvent.AD_LOADED, new ArrayList<>());
        });
    }
}
