/*
 * Wraps a Facebook AdView as an SDK banner adapter. loadConfig must run before loadBanner, because
 * loadBanner reads the placement id from the parsed config. loadBanner maps the SDK banner format
 * to a Facebook AdSize, builds a new view and starts one load with auto refresh off. The inner
 * adListener sets adLoaded, sends readiness or converted errors to the session listener through
 * ErrorHandler, and sends clicks to the adapter listener. destroy releases the view and the
 * context, after which getView returns null.
 */
package com.bribetra.sdk.facebook;

import android.content.Context;
import android.view.View;

import com.bribetra.sdk.core.exceptions.ConfigException;
import com.bribetra.sdk.core.exceptions.MissingConfigException;
import com.bribetra.sdk.core.exceptions.UnsupportedBannerException;
import com.bribetra.sdk.model.Dimensions;
import com.bribetra.sdk.model.display.BannerFormat;
import com.bribetra.sdk.network.AdAdapter;
import com.bribetra.sdk.network.AdAdapterListener;
import com.bribetra.sdk.network.AdConfig;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.LoadOptions;
import com.bribetra.sdk.network.SessionManager;
import com.bribetra.sdk.util.display.DisplayUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.json.JSONObject;

/**
 * Bannière FB
 *
 */
public final class BannerAd implements AdAdapter {

    private FacebookNetwork provider = null;
    private Context context = null;
    private BannerFormat bannerSize = null;
    private PlacementConfig config = null;
    private AdView adView = null;
    /**
     * Set by onAdLoaded and cleared at the start of each loadBanner call.
     */
    boolean adLoaded = false;
    /**
     * Its owner is this adapter, so every SdkError it converts names this banner.
     * setSessionListener fills in its session listener.
     */
    ErrorHandler errorHandler = new ErrorHandler(this);
    AdAdapterListener listener = null;
    /**
     * Passed back unchanged with every click, so the adapter listener receives the flag it was
     * created with.
     */
    boolean sendClick = false;

    public BannerAd(FacebookNetwork provider, Context context, BannerFormat bannerSize, boolean sendClick) {
        this.provider = provider;
        this.context = context;
        this.bannerSize = bannerSize;
        this.sendClick = sendClick;
    }

    /**
     * Screens 720dp wide or more count as tablets. For example, an 800dp screen takes the 90-high
     * banner and a 360dp screen takes the 50-high one.
     */
    private boolean isTablet() {
        return DisplayUtils.getScreenWidthDp(this.context) >= 720d;
    }

    /**
     * Reads listener and errorHandler when each event arrives, so listeners set after loadBanner
     * still receive that load's events.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public final void onAdClicked(Ad ad) {
            // Copied to a local so the null check and the call use the same reference.
            AdAdapterListener l = BannerAd.this.listener;
            if (l != null) {
                l.onClick(BannerAd.this, BannerAd.this.sendClick);
            }
        }

        @Override
        public final void onLoggingImpression(Ad ad) {

        }

        @Override
        public final void onError(Ad ad, AdError error) {
            // Load failures go to the session listener, not to the adapter listener.
            BannerAd.this.errorHandler.onError(error);
        }

        @Override
        public final void onAdLoaded(Ad ad) {
            BannerAd.this.adLoaded = true;
            BannerAd.this.errorHandler.onReady();
        }

    };

    @Override
    public final void prepare() {

    }

    @Override
    public final void setSessionListener(SessionManager l) {
        // The session listener lives in errorHandler, which both onAdLoaded and onError report
        // through.
        this.errorHandler.listener = l;
    }

    @Override
    public final void setLoadOptions(LoadOptions loadOptions) {

    }

    @Override
    public final void setListener(AdAdapterListener l) {
        this.listener = l;
    }

    @Override
    public final void loadConfig(JSONObject configJSON) throws ConfigException {
        // A null JSON is refused with the network's name, so no config without a placement id is
        // built.
        if (configJSON == null) {
            throw new MissingConfigException(this.provider.getName());
        } else {
            this.config = new PlacementConfig(configJSON);
        }
    }

    @Override
    public final boolean isSizeSupported(int size) {
        // Reports no size as supported, whatever value is passed.
        return false;
    }

    @Override
    public final AdConfig getConfig() {
        return this.config;
    }

    @Override
    public final void loadBanner() throws UnsupportedBannerException {
        // loadConfig must have run, otherwise config is null and this line throws
        // NullPointerException.
        String placementId = this.config.placementId;
        AdSize adSize;
        switch (this.bannerSize) {
            // The auto format picks its height from screen width, matching the 50 or 90 heights
            // that getSize reports for the same screen.
            case BANNER_AUTO:
                if (this.isTablet()) {
                    adSize = AdSize.BANNER_HEIGHT_90;
                } else {
                    adSize = AdSize.BANNER_HEIGHT_50;
                }
                break;
            case BANNER_300x250:
                adSize = AdSize.RECTANGLE_HEIGHT_250;
                break;
            case BANNER_320x50:
                adSize = AdSize.BANNER_320_50;
                break;
            case BANNER_728x90:
                adSize = AdSize.BANNER_HEIGHT_90;
                break;

            default:
                // Any format not listed above is refused before a view is built, so the adView
                // already held stays in place.
                throw new UnsupportedBannerException(this, this.bannerSize);
        }

        // Cleared before the new request, so isLoaded does not report an earlier banner as ready.
        this.adLoaded = false;
        // Each call builds a new AdView, which replaces the one held in adView.
        this.adView = new AdView(this.context, placementId, adSize);
        this.adView.setAdListener(this.adListener);
        // With auto refresh off, this view loads only on the loadAd call below.
        this.adView.disableAutoRefresh();
        this.adView.loadAd();
    }

    @Override
    public final boolean isLoaded() {
        // adLoaded is reset by loadBanner only, so the adView check is what makes this false after
        // destroy.
        return this.adView != null && this.adLoaded;
    }

    @Override
    public final void destroy() {
        // The null check lets destroy be called twice or before any load. Clearing adView
        // afterwards makes isLoaded false and getView null.
        if (this.adView != null) {
            this.adView.destroy();
        }
        this.adView = null;
        this.context = null;
    }

    @Override
    public final ExpirationPolicy getPolicy() {
        // The network object itself serves as the expiration policy for its ads.
        return this.provider;
    }

    @Override
    public final Dimensions getSize() throws UnsupportedBannerException {
        // Auto banners use the full screen width in pixels, with a height of 50dp or 90dp
        // converted to pixels. For example, a phone screen 1080 pixels wide gives width 1080 and
        // the pixel height of 50dp.
        if (this.bannerSize == BannerFormat.BANNER_AUTO) {
            if (this.isTablet()) {
                return new Dimensions(
                        DisplayUtils.getDisplayMetrics(this.context).widthPixels,
                        DisplayUtils.dpToPx(this.context, 90));
            } else {
                return new Dimensions(
                        DisplayUtils.getDisplayMetrics(this.context).widthPixels,
                        DisplayUtils.dpToPx(this.context, 50));
            }
        } else {
            // Fixed formats take their size from BannerFormat itself. This case list matches the
            // fixed formats that loadBanner accepts.
            switch (this.bannerSize) {
                case BANNER_320x50:
                case BANNER_300x250:
                case BANNER_728x90:
                    return this.bannerSize.toDimensions(this.context);
                default:
                    throw new UnsupportedBannerException(this, this.bannerSize);
            }
        }
    }

    @Override
    public final View getView() {
        // Null before loadBanner and after destroy.
        return this.adView;
    }
}
