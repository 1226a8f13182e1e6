/*
 * Only nests types: BannerAd, the banner adapter contract, and the empty BannerCallback that is
 * handed to it.
 */
package com.bribetra.sdk.network;

import android.view.View;

import com.bribetra.sdk.exception.adapter.ConfigParseException;
import com.bribetra.sdk.model.AdSize;

import org.json.JSONObject;

/** Controls a shown ad; holds the banner contract of the InMobi and myTarget adapters. */
public interface AdController {

    /** An InMobi or myTarget banner adapter. */
    interface BannerAd extends CardShuffler {

        void onLoadStart();

        void setCallback(BannerCallback callback);

        void setSessionManager(SessionManager listener);

        void setEventListener(AdEventListener listener);

        /**
         * May reject the JSON with ConfigParseException; getConfig returns an AdapterConfig, whose
         * getNetworkName forwards to getName.
         */
        void parseConfig(JSONObject json) throws ConfigParseException;

        AdapterConfig getConfig();

        void loadBanner();

        boolean isReady();

        void destroyBanner();

        ExpirationPolicy getAdapter();

        /**
         * The banner's size is returned as an AdSize in pixels.
         */
        AdSize getPlacement();

        View getView();

        boolean isPrefetched(int maxStaleDays);
    }

    /** Banner callback of the InMobi and myTarget adapters; none is set. */
    interface BannerCallback {
    }
}
