/*
 * Wraps an InMobi banner view for the mediation layer. The expected order is parseConfig, then
 * setSessionManager, then loadBanner. Each load creates a fresh InMobiBanner sized 320x50 dp, and
 * the anonymous listener reports success or failure to the session manager held in listenerHolder.
 * The loaded flag, together with the current banner reference, decides isReady, and getView
 * returns that same banner for display. destroyBanner detaches the listener from the discarded
 * banner and drops it.
 */
package com.bribetra.sdk.inmobi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.exception.adapter.ConfigParseException;
import com.bribetra.sdk.exception.adapter.MissingConfigException;
import com.bribetra.sdk.model.AdSize;
import com.bribetra.sdk.model.ad.AdFormat;
import com.bribetra.sdk.network.AdController.BannerAd;
import com.bribetra.sdk.network.AdController.BannerCallback;
import com.bribetra.sdk.network.AdEventListener;
import com.bribetra.sdk.network.AdapterConfig;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.SessionManager;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

import org.json.JSONObject;

public final class InMobiBannerAd implements BannerAd {

    private InMobiAdapter adapter = null;
    private Context context = null;
    private InMobiBanner banner = null;
    /**
     * Set true only by the listener's success callback, and reset to false at the start of each
     * loadBanner.
     */
    boolean loaded = false;
    private InMobiPlacementConfig config = null;
    /**
     * Holds the session manager that every forwarding callback checks for null before use.
     */
    ListenerHolder listenerHolder = new ListenerHolder(this);

    public InMobiBannerAd(InMobiAdapter adapter, Context context, AdFormat adFormat, boolean adLess) {
        // Only the adapter and context are stored. The banner size comes from fixed values in
        // loadBanner and getPlacement.
        this.adapter = adapter;
        this.context = context;
    }

    /**
     * Only load success and load failure are forwarded. Display, dismissal, interaction, reward
     * and leave-application callbacks do nothing.
     */
    private InMobiBanner.BannerAdListener bannerListener = new InMobiBanner.BannerAdListener() {

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
            loaded = true;
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager.onLoad(InMobiBannerAd.this);
            }
        }

        @Override
        public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        }

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            // Failure leaves loaded as loadBanner reset it, so isReady stays false. The SDK status
            // message becomes the exception message.
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager
                        .onError(InMobiBannerAd.this, new Exception(inMobiAdRequestStatus.getMessage()));
            }
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
        }

        @Override
        public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        }
    };

    @Override
    public void onLoadStart() {

    }

    @Override
    public void setCallback(BannerCallback cb) {

    }

    @Override
    public void setSessionManager(SessionManager listener) {
        this.listenerHolder.sessionManager = listener;
    }

    @Override
    public void setEventListener(AdEventListener listener) {

    }

    @Override
    public void parseConfig(JSONObject jsonAdParams) throws ConfigParseException {
        if (jsonAdParams == null) {
            // A null parameter object is reported as missing config under the adapter's name,
            // before any parsing.
            throw new MissingConfigException(this.adapter.getName());
        }

        this.config = new InMobiPlacementConfig(jsonAdParams);
    }

    @Override
    public AdapterConfig getConfig() {
        return this.config;
    }


    @Override
    public void loadBanner() {
        // Reset first, so that a previous successful load cannot make the new, still-loading
        // banner look ready.
        this.loaded = false;
        // Uses the placement ID parsed by parseConfig, which must have run first.
        this.banner = new InMobiBanner(this.context, this.config.placementId);
        this.banner.setListener(this.bannerListener);

        // Converts the 320x50 dp size to pixels. At density 2.0 this gives 640x100, and at 1.5 it
        // gives 480x75; the int cast drops any fraction.
        float scale = this.context.getResources().getDisplayMetrics().density;
        this.banner.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (320 * scale),
                (int) (50 * scale)));
        this.banner.load();
    }

    @Override
    public boolean isReady() {
        // The loaded flag is reset by loadBanner, not by destroyBanner. The banner != null check is
        // what makes this false after destroyBanner.
        return this.banner != null && this.loaded;
    }

    @Override
    public void destroyBanner() {
        if (null != this.banner) {
            // Detaching the listener stops this banner's later callbacks from reaching the session
            // manager.
            this.banner.setListener(null);
        }

        this.banner = null;
    }

    @Override
    public ExpirationPolicy getAdapter() {
        return this.adapter;
    }

    @Override
    public AdSize getPlacement() {
        // Always reports the 320x50 format, matching the size set in loadBanner.
        return AdFormat.BANNER_320x50.toAdSize(this.context);
    }

    @Override
    public View getView() {
        // Null before loadBanner and after destroyBanner.
        return this.banner;
    }

    @Override
    public boolean isPrefetched(int maxStaleDays) {
        return false;
    }

}
