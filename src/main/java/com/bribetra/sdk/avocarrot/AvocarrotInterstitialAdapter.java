/*
 * Adapts an Avocarrot interstitial to the mediation InterstitialAdAdapter contract. The provider
 * sets the Activity at creation, and setActivity can replace it. parseConfig supplies the
 * placement id. loadAd passes the Activity, placement id and callback to InterstitialAdPool and
 * keeps the returned ad for isReady, show and destroy. The callback forwards loaded, failed,
 * clicked and impression events to the listener held in the shared holder. The required order is
 * parseConfig and an Activity before loadAd, then loadAd before show.
 */
package com.bribetra.sdk.avocarrot;

import android.app.Activity;

import com.bribetra.sdk.core.exception.ConfigParseException;
import com.bribetra.sdk.mediation.AdConfig;
import com.bribetra.sdk.mediation.AdError;
import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.ExpirationPolicy;
import com.bribetra.sdk.mediation.UserInfo;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdAdapter;
import com.bribetra.sdk.interstitial.InterstitialAdProvider;
import com.avocarrot.sdk.interstitial.InterstitialAd;
import com.avocarrot.sdk.interstitial.InterstitialAdPool;
import com.avocarrot.sdk.interstitial.listeners.InterstitialAdCallback;

import java.util.HashMap;

import org.json.JSONObject;

public final class AvocarrotInterstitialAdapter implements InterstitialAdAdapter {

    private AvocarrotProvider provider = null;
    /**
     * Package-private so AvocarrotProvider.createInterstitialAdapter can assign it directly.
     * checkIntegration and loadAd both read whatever Activity is set when they run.
     */
    Activity activity = null;

    private InterstitialAd interstitialAd = null;

    private AvocarrotPlacementConfig config = null;
    AvocarrotListenerHolder listenerHolder = new AvocarrotListenerHolder(this);

    public AvocarrotInterstitialAdapter(AvocarrotProvider provider) {
        super();

        this.provider = provider;
    }

    // ------------------------------------------------------------------------
    // --- Events
    // ------------------------------------------------------------------------

    @Override
    public final void setInterstitialAdProvider(InterstitialAdProvider interstitialAdProvider) {

    }
    @Override
    public final void parseConfig(JSONObject jsonObject) throws ConfigParseException {
        // A missing "p" makes the constructor throw ConfigParseException, which leaves the earlier
        // config (null at first) in place.
        this.config = new AvocarrotPlacementConfig(jsonObject);
    }

    @Override
    public final void checkIntegration() {
        // Checks the general requirements against the current Activity first, then the manifest
        // entry for the SDK's activity.
        AvocarrotIntegrationChecker checker = new AvocarrotIntegrationChecker(this, this.activity);
        checker.checkRequirements();
        // The Avocarrot SDK shows interstitials in its own activity, which has to be declared in the manifest
        HashMap<String, String> attributes = new HashMap<>();
        // These are the attribute values the manifest declaration is expected to carry; the native
        // adapter expects a shorter configChanges list for its own activity.
        attributes.put("android:configChanges", "keyboardHidden|orientation|screenSize");
        attributes.put("android:theme", "@android:style/Theme.NoTitleBar.Fullscreen");
        checker.manifest.checkActivity("com.avocarrot.sdk.mraid.MraidActivity", attributes);
    }

    @Override
    public final void setUserInfo(UserInfo userInfo) {
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setLoadListener(AdLoadListener adLoadListener) {
        this.listenerHolder.listener = adLoadListener;
    }

    // ------------------------------------------------------------------------
    // --- Ad contract implementation
    // ------------------------------------------------------------------------

    @Override
    public final AdConfig getConfig() {
        return this.config;
    }

    @Override
    public final void loadAd() {
        // Reads both the Activity and config, so setActivity/createInterstitialAdapter and
        // parseConfig must run first. The result of the load arrives later through the callback.
        this.interstitialAd = InterstitialAdPool.load(
            activity,
            config.placementId,
            callback
        );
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
    public final void show() {
        // Needs a prior loadAd, because interstitialAd is null until then; callers should check
        // isReady first.
        this.interstitialAd.showAd();
    }

    @Override
    public final boolean isReady() {
        // True only after loadAd has returned an ad and the SDK reports it ready; false again
        // after destroy.
        return this.interstitialAd != null && this.interstitialAd.isReady();
    }

     @Override
	 public final void destroy() {
	 	// Only the SDK ad is released. The Activity, config and listener are kept, so loadAd can
	 	// be called again.
	 	if(this.interstitialAd != null) {
	 		this.interstitialAd.onActivityDestroyed();
		}
		this.interstitialAd = null;
	}

    /**
     * Initialized when the adapter is constructed, so it exists by the time loadAd passes it to
     * the SDK. Closed and left-application events are dropped.
     */
    private final InterstitialAdCallback callback = new InterstitialAdCallback() {
        @Override
        public void onAdLoaded() {
            AdLoadListener listener = AvocarrotInterstitialAdapter.this.listenerHolder.listener;
            if (listener != null) {
                listener.onAdLoaded(AvocarrotInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdFailedToLoad(String message) {

            AdError adError;
            // "request_error" maps to REQUEST_ERROR and "no_fill" to NO_FILL; "internal_error" and
            // any other text map to NETWORK_ERROR. The raw message is kept as the error
            // description.
            switch (message) {
                case "request_error":
                    adError = new AdError(
                        AvocarrotInterstitialAdapter.this,
                        AdError.ErrorType.REQUEST_ERROR,
                        message
                    );
                    break;

                case "no_fill":
                    adError = new AdError(
                        AvocarrotInterstitialAdapter.this,
                        AdError.ErrorType.NO_FILL,
                        message
                    );
                    break;

                case "internal_error":
                    adError = new AdError(
                        AvocarrotInterstitialAdapter.this,
                        AdError.ErrorType.NETWORK_ERROR,
                        message
                    );
                    break;

                default:
                    adError = new AdError(
                        AvocarrotInterstitialAdapter.this,
                        AdError.ErrorType.NETWORK_ERROR,
                        message
                    );

            }

            AdLoadListener listener = AvocarrotInterstitialAdapter.this.listenerHolder.listener;
            if (listener != null) {
                listener.onAdError(adError);
            }
        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdClicked() {

            AdLoadListener listener = AvocarrotInterstitialAdapter.this.listenerHolder.listener;
            if (listener != null) {
                listener.onAdClicked(AvocarrotInterstitialAdapter.this);
            }
        }

        // Reports only the adapter, because the listener's impression call takes no ad object.
        @Override
        public void onAdImpression() {

            AdLoadListener listener = AvocarrotInterstitialAdapter.this.listenerHolder.listener;
            if (listener != null) {
                listener.onAdImpression(AvocarrotInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdLeftApplication() {

        }
    };



}
