/*
 * Connects NativeAdapterBase to Avocarrot's native assets ads. requestNativeAd loads one
 * NativeAssetsAd per call for the parsed placement and adds it to a list. The ad leaves that list
 * when it fails to load or when destroyNativeAd is called for it. The callback built in the
 * constructor forwards each SDK event to the listener in the shared holder, passing the ad object
 * where the listener accepts one. The AdChoices, media-view, option and attach hooks do nothing or
 * return null, so rendering relies on the assets alone.
 */
package com.bribetra.sdk.avocarrot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.AdOptions;
import com.bribetra.sdk.core.exception.ConfigParseException;
import com.bribetra.sdk.mediation.AdConfig;
import com.bribetra.sdk.mediation.AdError;
import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.ExpirationPolicy;
import com.bribetra.sdk.mediation.UserInfo;
import com.bribetra.sdk.mediation.nativead.NativeAdEvent;
import com.bribetra.sdk.mediation.nativead.NativeAdapterBase;
import com.bribetra.sdk.model.format.NativeAdOptions;
import com.bribetra.sdk.ui.nativead.binder.NativeViewBinder;
import com.avocarrot.sdk.nativeassets.NativeAssetsAd;
import com.avocarrot.sdk.nativeassets.NativeAssetsAdPool;
import com.avocarrot.sdk.nativeassets.NativeAssetsConfig;
import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class AvocarrotNativeAdapter extends NativeAdapterBase {

    private AvocarrotProvider provider = null;

    private Context context = null;
    private AvocarrotPlacementConfig config = null;

    /**
     * Keeps a reference to each requested ad that has not yet failed or been destroyed.
     */
    private List<NativeAssetsAd> ads = new ArrayList<>();

    private final NativeAssetsAdCallback callback;
    private final AvocarrotListenerHolder listenerHolder = new AvocarrotListenerHolder(this);

    public AvocarrotNativeAdapter(AvocarrotProvider provider, Context context) {
        super();
        // The callback is built before provider and context are assigned, which is harmless
        // because it reads only listenerHolder.
        this.callback = new NativeAssetsAdCallback() {
            @Override
            public void onAdLoaded(NativeAssetsAd ad) {
                AdLoadListener listener = listenerHolder.listener;
                if (listener != null) {
                    // Passes the loaded ad together with the adapter, so the listener can tell
                    // which of several outstanding requests finished.
                    listener.onAdLoaded(ad, AvocarrotNativeAdapter.this);
                }
            }

            @Override
            public void onAdFailedToLoad(NativeAssetsAd ad, String message) {

                AdError adError;
                // "request_error" maps to REQUEST_ERROR and "no_fill" to NO_FILL; "internal_error"
                // and any other text map to NETWORK_ERROR. The raw message is kept as the
                // description.
                switch (message) {
                    case "request_error":
                        adError = new AdError(
                            AvocarrotNativeAdapter.this,
                            AdError.ErrorType.REQUEST_ERROR,
                            message
                        );
                        break;

                    case "no_fill":
                        adError = new AdError(
                            AvocarrotNativeAdapter.this,
                            AdError.ErrorType.NO_FILL,
                            message
                        );
                        break;

                    case "internal_error":
                        adError = new AdError(
                            AvocarrotNativeAdapter.this,
                            AdError.ErrorType.NETWORK_ERROR,
                            message
                        );
                        break;

                    default:
                        adError = new AdError(
                            AvocarrotNativeAdapter.this,
                            AdError.ErrorType.NETWORK_ERROR,
                            message
                        );
                }

                // A failed ad is of no further use.
                AvocarrotNativeAdapter.this.destroyNativeAd(ad);
                // The ad is destroyed and removed from ads before the listener is notified, so
                // listener code sees the failed ad already gone.
                AdLoadListener listener = listenerHolder.listener;
                if (listener != null) {
                    listener.onAdError(adError);
                }
            }

            @Override
            public void onAdClicked(NativeAssetsAd ad) {
                AdLoadListener listener = listenerHolder.listener;
                if (listener != null) {
                    // Passes the clicked ad along with the adapter, as onAdLoaded does.
                    listener.onAdClicked(ad, AvocarrotNativeAdapter.this);
                }
            }

            @Override
            public void onAdImpression(NativeAssetsAd ad) {
                AdLoadListener listener = listenerHolder.listener;
                if (listener != null) {
                    listener.onAdImpression(AvocarrotNativeAdapter.this);
                }
            }

            @Override
            public void onAdLeftApplication(NativeAssetsAd ad) {
                //NO-OP
            }

            @Override
            public void onAdClosed(NativeAssetsAd ad) {
                //NO-OP
            }
        };
        this.provider = provider;
        this.context = context;
    }

    @Override
    protected final void destroyNativeAd(Object nativeAd) {
        // The base class hands the ad back as an Object; anything other than a NativeAssetsAd
        // throws ClassCastException here. Removing an ad that is not in the list leaves the list
        // unchanged.
        NativeAssetsAd ad = (NativeAssetsAd) nativeAd;
        ad.destroy();
        this.ads.remove(ad);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected final void requestNativeAd() {
        // Asks the SDK not to prefetch the icon, main image and AdChoices icon while the ad loads.
        NativeAssetsConfig.Builder assetsConfig = new NativeAssetsConfig.Builder()
            .prefetchIcon(false)
            .prefetchImage(false)
            .prefetchAdChoiceIcon(false);

        // Needs parseConfig to have run first, since config.placementId is read here. The context
        // comes from the constructor. Each call starts an independent request with the same
        // callback.
        NativeAssetsAd ad = NativeAssetsAdPool.load(this.context, config.placementId, assetsConfig, this.callback);
        // Every request is tracked until it fails or destroyNativeAd is called for it.
        this.ads.add(ad);
    }

    // ------------------------------------------------------------------------
    // --- Events
    // ------------------------------------------------------------------------

    @Override
    public final void setLoadListener(AdLoadListener adLoadListener) {
        this.listenerHolder.listener = adLoadListener;
    }

    @Override
    public final void parseConfig(JSONObject jsonObject) throws ConfigParseException {
        this.config = new AvocarrotPlacementConfig(jsonObject);
    }

    @Override
    public final void checkIntegration() {
        // Requirements are checked against the constructor's context.
        AvocarrotIntegrationChecker checker = new AvocarrotIntegrationChecker(this, this.context);
        checker.checkRequirements();
        // The Avocarrot SDK plays video ads in its own activity, which has to be declared in the manifest
        HashMap<String, String> attributes = new HashMap<>();
        // Unlike the interstitial's activity, this one is expected without keyboardHidden in
        // configChanges.
        attributes.put("android:configChanges", "orientation|screenSize");
        attributes.put("android:theme", "@android:style/Theme.NoTitleBar.Fullscreen");
        checker.manifest.checkActivity("com.avocarrot.sdk.nativead.vast.FullscreenActivity", attributes);
    }

    @Override
    public final void setUserInfo(UserInfo userInfo) {

    }

    /**
     * Native ad events, attach, detach and option changes below all leave the adapter unchanged.
     */
    @Override
    public final void onNativeAdEvent(NativeAdEvent adEvent) {

    }

    @Override
    public final void attachNativeAd(Context context, AdOptions options) {

    }

    @Override
    public final void detachNativeAd(Context context, AdOptions options) {

    }

    @Override
    public final void applyOptions(AdOptions options, NativeAdOptions nativeAdOptions) {

    }

    @Override
    public final boolean isZoneRestricted(int zoneId) {
        return false;
    }

    // ------------------------------------------------------------------------
    // --- AdAdapter contract implementation
    // ------------------------------------------------------------------------

    @Override
    public final ExpirationPolicy getProvider() {
        return this.provider;
    }

    // ------------------------------------------------------------------------
    // --- Native ad contract implementation
    // ------------------------------------------------------------------------

    @Override
    public final AdConfig getConfig() {
        return this.config;
    }

    /**
     * No AdChoices view, icon or media view is supplied for Avocarrot native ads; callers receive
     * null from each.
     */
    @Override
    public final View createAdChoicesView(Context context, AdOptions adOptions) {
        return null;
    }

    @Override
    public final Drawable getAdChoicesIcon(Context context) {
        return null;
    }

    @Override
    public final View createMediaView(Context context, AdOptions options, NativeViewBinder nativeViewBinder, ViewGroup.LayoutParams layoutParams) {
        return null;
    }
}
