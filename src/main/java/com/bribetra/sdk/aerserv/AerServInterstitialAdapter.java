/*
 * Adapts an AerServ interstitial to the InterstitialAdCallback contract. The provider creates it
 * and passes in the Activity, the mediation layer sets instance params and a listener, and loadAd
 * builds a config from the params with eventListener attached and wraps it in a new
 * AerServInterstitial. The listenerHolder ready flag, cleared by loadAd and set on AD_LOADED,
 * drives isAdLoaded, and show displays the current interstitial. AD_FAILED events and an
 * uninitialized provider both reach the adapter listener as errors.
 */
package com.bribetra.sdk.aerserv;

import android.app.Activity;

import com.bribetra.sdk.common.exception.IntegrationException;
import com.bribetra.sdk.common.exception.InvalidInstanceParamsException;
import com.bribetra.sdk.common.exception.MissingInstanceParamsException;
import com.bribetra.sdk.model.ad.MediationSession;
import com.bribetra.sdk.network.AdapterError;
import com.bribetra.sdk.network.AdapterListener;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.InstanceParams;
import com.bribetra.sdk.network.InstanceRequest;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;
import com.bribetra.sdk.interstitial.InterstitialAdProvider;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;

import java.util.List;

import org.json.JSONObject;

public final class AerServInterstitialAdapter implements InterstitialAdCallback {

    private AerServProvider provider = null;
    /**
     * Set by the provider right after construction; used as the config context and by the
     * integration check.
     */
    private Activity activity = null;
    private AerServParams params = null;
    private AerServConfig config = null;
    private AerServInterstitial interstitial = null;
    /**
     * Shared with eventListener for the ready flag and error delivery.
     */
    AerServListenerHolder listenerHolder = new AerServListenerHolder(this);

    public AerServInterstitialAdapter(AerServProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void destroy() {
        // Kills the current interstitial if there is one; activity and params stay, so loadAd can
        // run again.
        if (this.interstitial != null)
            this.interstitial.kill();

        this.interstitial = null;
        this.config = null;
    }

    @Override
    public final InstanceParams getInstanceParams() {
        return this.params;
    }

    @Override
    public final ExpirationPolicy getProvider() {
        return this.provider;
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setInstanceParams(JSONObject parameters) throws InvalidInstanceParamsException {
        // A null object throws MissingInstanceParamsException; bad keys throw from AerServParams.
        if (parameters == null) throw new MissingInstanceParamsException("AerServ");

        this.params = new AerServParams(parameters);
    }

    @Override
    public final boolean handleTrackingEvent(int trackingEvent) {
        return false;
    }

    @Override
    public final void verifyIntegration() throws IntegrationException {
        // Delegates every requirement check to AerServIntegrationChecker, using the stored
        // activity.
        new AerServIntegrationChecker(this, this.activity).check();
    }

    @Override
    public final void loadAd() {
        // A new load is not ready until its own AD_LOADED.
        this.listenerHolder.ready = false;
        // Only the provider flag is checked here, and it is true only after AerServSdk.init
        // received an Activity.
        if (this.provider.initialized) {

            // The activity serves as context. The listener is attached before the interstitial is
            // built from this config. An earlier interstitial is killed first.
            if (this.interstitial != null)
                this.interstitial.kill();
            // Reads this.params, so setInstanceParams must already have run.
            this.config = new AerServConfigFactory(this.params, MediationSession.INTERSTITIAL).buildConfig(this.activity);
            this.config.setEventListener(this.eventListener);
            // Each load replaces the interstitial field, so isAdLoaded and show refer to the
            // newest one.
            this.interstitial = new AerServInterstitial(this.config);

        } else {
            // Reported as INTEGRATION and delivered only if an adapter listener is set.
            AdapterError loadError = new AdapterError(
                    this,
                    AdapterError.Type.INTEGRATION,
                    "AerServ cannot load ad without Activity."
            );
            this.listenerHolder.dispatchError(loadError);
        }
    }

    @Override
    public final void setCallback(InterstitialAdProvider callback) {
    }

    @Override
    public final void setInstanceRequest(InstanceRequest providerInstanceRequest) {
    }

    @Override
    public final void setAdapterListener(AdapterListener listener) {
        this.listenerHolder.listener = listener;
    }

    @Override
    public final boolean isAdLoaded() {
        // A killed or never-built interstitial reads as not loaded even if ready is still set.
        return this.interstitial != null && this.listenerHolder.ready;
    }

    @Override
    public final void show() {
        // Assumes loadAd has created an interstitial; callers check isAdLoaded first.
        interstitial.show();
    }

    /**
     * Event handling matches the banner adapter: AD_LOADED sets ready, AD_FAILED reports a
     * PROVIDER error, and other events are ignored.
     */
    private final AerServEventListener eventListener = new AerServEventListener() {
        @Override
        public void onAerServEvent(AerServEvent aerServEvent, List<Object> list) {
            switch (aerServEvent) {
                case AD_LOADED:
                    AerServInterstitialAdapter.this.listenerHolder.ready = true;
                    break;

                case AD_FAILED:
                    AdapterError loadError = new AdapterError(
                            AerServInterstitialAdapter.this,
                            AdapterError.Type.PROVIDER,
                            "AerServ Interstitial Ad failed to load."
                    );
                    AerServInterstitialAdapter.this.listenerHolder.dispatchError(loadError);
                    break;
            }
        }
    };
}
