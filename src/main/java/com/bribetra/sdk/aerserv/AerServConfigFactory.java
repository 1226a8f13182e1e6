/*
 * Builds an AerServConfig from AerServParams for one Context. Precache and preload are always on
 * and refresh is always off; the back button and header bidding settings are copied only when the
 * parameters carried them, so otherwise the SDK defaults stay.
 */
package com.bribetra.sdk.aerserv;

import android.content.Context;

import com.bribetra.sdk.model.ad.MediationSession;
import com.aerserv.sdk.AerServConfig;

public final class AerServConfigFactory {

    private AerServParams params = null;

    /**
     * Only params is kept; the session argument does not change the config.
     */
    public AerServConfigFactory(
            AerServParams params,
            MediationSession session) {
        this.params = params;
    }

    public final AerServConfig buildConfig(Context context) {
        AerServConfig config = new AerServConfig(
                context,
                this.params.placementId
        );

        // Pre-cache the ad.
        config.setPrecache(true);

        // Preload the ad.
        config.setPreload(true);

        // Disable refresh.
        config.setRefreshInterval(0);

        // Null means the key was absent from the instance JSON.
        if (this.params.backButtonEnabled != null)
            config.enableBackButton(this.params.backButtonEnabled);

        if (this.params.backButtonTimeout != null)
            config.setBackButtonTimeout(this.params.backButtonTimeout);

        if (this.params.useHeaderBidding != null)
            config.setUseHeaderBidding(this.params.useHeaderBidding);

        return config;
    }
}
