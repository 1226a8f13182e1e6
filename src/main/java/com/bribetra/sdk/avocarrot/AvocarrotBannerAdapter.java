/*
 * Adapts an Avocarrot banner to the mediation AdAdapter contract. parseConfig stores the
 * placement, and setLoadListener puts the listener in a holder that the SDK callback reads. loadAd
 * then builds a white FrameLayout sized by getAdSize and hands it to BannerAdPool, which renders
 * into it. getView returns that same layout. parseConfig must run before loadAd, because loadAd
 * reads config.placementId. destroy releases the SDK ad and drops the layout and context.
 */
package com.bribetra.sdk.avocarrot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bribetra.sdk.core.exception.ConfigParseException;
import com.bribetra.sdk.core.exception.NoConfigException;
import com.bribetra.sdk.core.exception.UnsupportedSizeException;
import com.bribetra.sdk.mediation.AdAdapter;
import com.bribetra.sdk.mediation.AdAdapterEvent;
import com.bribetra.sdk.mediation.AdConfig;
import com.bribetra.sdk.mediation.AdError;
import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.ExpirationPolicy;
import com.bribetra.sdk.mediation.UserInfo;
import com.bribetra.sdk.model.AdSize;
import com.bribetra.sdk.model.format.BannerSizeType;
import com.bribetra.sdk.util.display.ScreenUtils;
import com.avocarrot.sdk.banner.BannerAd;
import com.avocarrot.sdk.banner.BannerAdPool;
import com.avocarrot.sdk.banner.listeners.BannerAdCallback;
import com.avocarrot.sdk.mediation.BannerSize;

import org.json.JSONObject;

public final class AvocarrotBannerAdapter implements AdAdapter {

    private AvocarrotProvider provider = null;
    private Context context = null;
    private BannerSizeType bannerSize = null;
    private AvocarrotPlacementConfig config = null;

    private BannerAd bannerAd = null;
    private FrameLayout layout = null;

    /**
     * Package-private and shared with the callback below. Its listener stays null until
     * setLoadListener runs, so every forward checks for null and drops events that arrive before
     * then.
     */
    AvocarrotListenerHolder listenerHolder = new AvocarrotListenerHolder(this);

    public AvocarrotBannerAdapter(AvocarrotProvider provider, Context context, BannerSizeType bannerSize, boolean isTest) {
        super();

        this.provider = provider;
        this.context = context;
        this.bannerSize = bannerSize;
    }

    /**
     * Picks 728x90 only when the screen is at least 720dp tall and 728dp wide; otherwise it picks
     * 320x50. For example, a 1280x800dp screen gives 728x90 and a 360x640dp screen gives 320x50.
     * It never picks 300x250, which is used only when requested explicitly.
     */
    private BannerSizeType resolveBannerSize() {
        boolean is728X90Avail = ScreenUtils.getScreenHeightDp(this.context) >= 720 && ScreenUtils.getScreenWidthDp(context) >= 728;
        if (is728X90Avail) return BannerSizeType.BANNER_728x90;

        return BannerSizeType.BANNER_320x50;
    }

    // ------------------------------------------------------------------------
    // --- Events
    // ------------------------------------------------------------------------

    @Override
    public final void parseConfig(JSONObject jsonObject) throws ConfigParseException {
        // A missing object is reported with the provider's name instead of being passed to the
        // config constructor.
        if (jsonObject == null) {
            throw new NoConfigException(this.provider.getName());
        }
        // If "p" is missing, the constructor throws ConfigParseException before the assignment, so
        // the earlier config (null at first) stays in place.
        this.config = new AvocarrotPlacementConfig(jsonObject);
    }

    @Override
    public final void checkIntegration() {
        //NO-OP
    }

    @Override
    public final void setUserInfo(UserInfo userInfo) {
        //NO-OP
    }

    @Override
    public final void onAdapterEvent(AdAdapterEvent event) {
        //NO-OP
    }

    @Override
    public final void setLoadListener(AdLoadListener adLoadListener) {
        this.listenerHolder.listener = adLoadListener;
    }

    // ------------------------------------------------------------------------
    // --- AdAdapter contract implementation
    // ------------------------------------------------------------------------

    @Override
    public final AdConfig getConfig() {
        return this.config;
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void loadAd() {
        // BannerAdPool.load needs an Activity, so any other context is reported as an INTEGRATION
        // error and no layout or ad is created. isReady then stays false. After destroy the
        // context is null, and null instanceof Activity is false, so a later loadAd also ends
        // here.
        if (!(this.context instanceof Activity)) {
            AdError error = new AdError(
                this,
                AdError.ErrorType.INTEGRATION,
                "Avocarrot cannot load banner ad without Activity."
            );

            AdLoadListener listener = this.listenerHolder.listener;
            if (listener != null) {
                listener.onAdError(error);
            }
            return;
        }

        this.layout = new FrameLayout(this.context);
        // getAdSize throws UnsupportedSizeException for any size except the three listed, which
        // stops loadAd before the SDK is called.
        AdSize adSize = this.getAdSize();
        this.layout.setLayoutParams(new ViewGroup.LayoutParams(adSize.width, adSize.height));
        this.layout.setBackgroundColor(Color.WHITE);
        // getAdSize and resolveAvocarrotSize resolve BANNER_AUTO with the same screen check, so
        // the layout's dimensions match the size requested from the SDK.
        this.bannerAd = BannerAdPool.load(
            (Activity) this.context,
            this.config.placementId,
            this.layout,
            this.resolveAvocarrotSize(this.bannerSize),
            this.callback
        );

        // Turns off the SDK's own refreshing, so a new creative comes only from another loadAd
        // call.
        this.bannerAd.setAutoRefreshEnabled(false);
    }

    @Override
    public final boolean isZoneRestricted(int zoneId) {
        return false;
    }

    @Override
    public final ExpirationPolicy getProvider() {
        return this.provider;
    }

    @Override
    public final boolean isReady() {
        // True only after loadAd has created an ad and the SDK reports it ready; false before
        // loading, after destroy, and after a non-Activity failure.
        return this.bannerAd != null && this.bannerAd.isReady();
    }

    @Override
    public final AdSize getAdSize() throws UnsupportedSizeException {
        // BANNER_AUTO is resolved against the current screen each time, so the result can change
        // if the screen dimensions change between calls.
        BannerSizeType bannerSizeType = this.bannerSize;
        if (bannerSizeType == BannerSizeType.BANNER_AUTO) {
            bannerSizeType = this.resolveBannerSize();
        }

        switch (bannerSizeType) {
            case BANNER_320x50:
            case BANNER_300x250:
            case BANNER_728x90:
                return bannerSizeType.toAdSize(this.context);

            default:
                throw new UnsupportedSizeException(this, bannerSizeType);
        }
    }

    @Override
    public final View getView() {
        return this.layout;
    }

    @Override
    public final void destroy() {
        // Lets the SDK release the ad before the references go. The listener is kept, so a later
        // loadAd with a new context would still report to it.
        if (this.bannerAd != null) {
            this.bannerAd.onActivityDestroyed();
        }
        this.bannerAd = null;
        this.layout = null;
        this.context = null;
    }

    /**
     * Maps the mediation size to the SDK's BannerSize enum, one to one, for the three supported
     * sizes. Any other size throws, as getAdSize does.
     */
    private BannerSize resolveAvocarrotSize(BannerSizeType bannerSize) {
        BannerSizeType resolvedBannerSize =
            (bannerSize == BannerSizeType.BANNER_AUTO)
                ? resolveBannerSize()
                : bannerSize;

        switch (resolvedBannerSize) {
            case BANNER_320x50:
                return BannerSize.BANNER_SIZE_320x50;

            case BANNER_300x250:
                return BannerSize.BANNER_SIZE_300x250;

            case BANNER_728x90:
                return BannerSize.BANNER_SIZE_728x90;

            default:
                throw new UnsupportedSizeException(this, resolvedBannerSize);
        }
    }

    /**
     * Created when the adapter is constructed, so it exists before loadAd passes it to
     * BannerAdPool. It forwards loaded, failed, clicked and impression events to the current
     * listener; closed and left-application events are dropped.
     */
    private final BannerAdCallback callback = new BannerAdCallback() {
        @Override
        public void onAdLoaded() {
            AdLoadListener listener = AvocarrotBannerAdapter.this.listenerHolder.listener;
            if (listener != null) {
                listener.onAdLoaded(AvocarrotBannerAdapter.this);
            }
        }

        @Override
        public void onAdFailedToLoad(String message) {

            AdError adError;
            // Maps the SDK's failure text to an error type: "request_error" to REQUEST_ERROR,
            // "no_fill" to NO_FILL, and "internal_error" or any other text (such as "unknown") to
            // NETWORK_ERROR. The raw message is kept as the description. A null message would
            // throw NullPointerException from the string switch.
            switch (message) {
                case "request_error":
                    adError = new AdError(
                        AvocarrotBannerAdapter.this,
                        AdError.ErrorType.REQUEST_ERROR,
                        message
                    );
                    break;

                case "no_fill":
                    adError = new AdError(
                        AvocarrotBannerAdapter.this,
                        AdError.ErrorType.NO_FILL,
                        message
                    );
                    break;

                case "internal_error":
                    adError = new AdError(
                        AvocarrotBannerAdapter.this,
                        AdError.ErrorType.NETWORK_ERROR,
                        message
                    );
                    break;

                default:
                    adError = new AdError(
                        AvocarrotBannerAdapter.this,
                        AdError.ErrorType.NETWORK_ERROR,
                        message
                    );

            }

            AdLoadListener listener = AvocarrotBannerAdapter.this.listenerHolder.listener;
            if (listener != null) {
                listener.onAdError(adError);
            }
        }

        // Closing is not reported to the mediation listener.
        @Override
        public void onAdClosed() {
            //NO-OP
        }

        @Override
        public void onAdClicked() {
            AdLoadListener listener = AvocarrotBannerAdapter.this.listenerHolder.listener;
            if (listener != null) {
                listener.onAdClicked(AvocarrotBannerAdapter.this);
            }
        }

        // Reports only the adapter, because the listener's impression call takes no ad object.
        @Override
        public void onAdImpression() {
            AdLoadListener listener = AvocarrotBannerAdapter.this.listenerHolder.listener;
            if (listener != null) {
                listener.onAdImpression(AvocarrotBannerAdapter.this);
            }
        }

        @Override
        public void onAdLeftApplication() {
            //NO-OP
        }
    };
}
