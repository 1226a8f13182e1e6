/*
 * Adapts an AerServ banner to the AdapterError.BannerAdapter contract. setInstanceParams must run
 * before loadAd, because loadAd builds an AerServConfig from params, attaches this adapter's event
 * listener, creates an AerServBanner sized by getSize and configures it. Load state lives in
 * listenerHolder: loadAd clears ready, an AD_LOADED event sets it, and AD_FAILED sends a PROVIDER
 * error to the adapter listener. getView shows the banner on its first call and returns it.
 * destroy kills the banner and drops the banner, config and context.
 */
package com.bribetra.sdk.aerserv;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.common.exception.InvalidInstanceParamsException;
import com.bribetra.sdk.common.exception.MissingInstanceParamsException;
import com.bribetra.sdk.common.exception.UnsupportedBannerSizeException;
import com.bribetra.sdk.model.AdDimensions;
import com.bribetra.sdk.model.ad.BannerSize;
import com.bribetra.sdk.model.ad.MediationSession;
import com.bribetra.sdk.network.AdapterError;
import com.bribetra.sdk.network.AdapterListener;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.InstanceParams;
import com.bribetra.sdk.network.InstanceRequest;
import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;

import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class AerServBannerAdapter implements AdapterError.BannerAdapter {

    /**
     * Supplies the initialized flag that loadAd checks, and is returned from getProvider.
     */
    private AerServProvider provider = null;
    /**
     * Must be an Activity for loadAd to build a banner, and is also used to turn the size into
     * pixel dimensions; destroy sets it to null.
     */
    private Context context = null;
    /**
     * The requested size; getSize reads BANNER_AUTO as 320x50.
     */
    private BannerSize adSize = null;
    /**
     * Null until setInstanceParams parses the instance JSON.
     */
    private AerServParams params = null;
    private AerServBanner banner = null;
    private AerServConfig bannerConfig = null;
    /**
     * Set by the first getView call, so show() runs on that call only.
     */
    private boolean shown = false;
    /**
     * Shared with eventListener: it holds the ready flag that isAdLoaded reads and the listener
     * that receives load errors.
     */
    AerServListenerHolder listenerHolder = new AerServListenerHolder(this);

    /**
     * Only stores references; no banner exists until loadAd.
     */
    public AerServBannerAdapter(
            AerServProvider provider,
            Context context,
            BannerSize adSize,
            boolean demoMode) {
        this.provider = provider;
        this.context = context;
        this.adSize = adSize;
    }

    @Override
    public final boolean isAdLoaded() {
        // True only after loadAd has created a banner and AD_LOADED has arrived for it; a failed
        // load leaves ready false.
        return this.banner != null && this.listenerHolder.ready;
    }

    @Override
    @SneakyThrows
    public final AdDimensions getSize() {
        // A local copy, so the adSize field keeps BANNER_AUTO and each call maps it again.
        BannerSize adSize = this.adSize;
        if (adSize == BannerSize.BANNER_AUTO) {
            adSize = BannerSize.BANNER_320x50;
        }

        // For example, BANNER_300x250 returns its dimensions computed against the context, while
        // any size outside these three throws UnsupportedBannerSizeException; @SneakyThrows lets
        // that checked exception pass without a throws clause.
        switch (adSize) {
            case BANNER_320x50:
            case BANNER_728x90:
            case BANNER_300x250:
                return adSize.toDimensions(this.context);
            default:
                throw new UnsupportedBannerSizeException(this, adSize);
        }
    }

    @Override
    public final View getView() {
        // Later calls return the same banner without calling show() again.
        if (!this.shown) {
            this.shown = true;
            this.banner.show();
        }
        return this.banner;
    }

    @Override
    public final void loadAd() {
        // Cleared first so that a ready flag from an earlier load does not make this load look
        // finished.
        this.listenerHolder.ready = false;
        // Both the provider's initialized flag and an Activity context are required; a null
        // context after destroy fails the instanceof test and takes the error branch.
        if (this.provider.initialized &&
                this.context instanceof Activity) {

            // The factory turns on precache and preload, turns off refresh, and copies the
            // optional params.
            this.bannerConfig = new AerServConfigFactory(this.params, MediationSession.BANNER).buildConfig(this.context);
            // The listener is set on the config before the banner is configured with it, so load
            // events reach this adapter.
            this.bannerConfig.setEventListener(this.eventListener);

            this.banner = new AerServBanner(this.context);
            // getSize runs after the banner is created, so an unsupported size throws from loadAd
            // with the banner already assigned.
            AdDimensions size = this.getSize();
            this.banner.setLayoutParams(new ViewGroup.LayoutParams(
                    size.width,
                    size.height
            ));
            // The banner receives the config that carries eventListener; load results come back
            // through onAerServEvent.
            this.banner.configure(this.bannerConfig);

        } else {
            // Marked INTEGRATION because the cause is setup rather than the ad network's response.
            AdapterError loadError = new AdapterError(
                    this,
                    AdapterError.Type.INTEGRATION,
                    "AerServ cannot load ad without Activity."
            );
            // Dropped with no effect if setAdapterListener was never called.
            this.listenerHolder.dispatchError(loadError);
        }
    }

    @Override
    public final void destroy() {
        // kill runs only when a banner exists; nulling the fields afterwards makes isAdLoaded
        // return false.
        if (this.banner != null)
            this.banner.kill();

        this.banner = null;
        this.bannerConfig = null;
        this.context = null;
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
    public final void setInstanceParams(JSONObject parameters) throws InvalidInstanceParamsException {
        // A null object throws MissingInstanceParamsException with the provider name; a malformed
        // one throws InvalidInstanceParamsException from AerServParams.
        if (parameters == null) throw new MissingInstanceParamsException(this.provider.getName());

        this.params = new AerServParams(parameters);
    }

    @Override
    public final boolean handleTrackingEvent(int trackingEvent) {
        // Returns false for every tracking event.
        return false;
    }

    @Override
    public final void verifyIntegration() {
    }

    @Override
    public final void setBannerEventListener(AdapterError.BannerEventListener listener) {
    }

    @Override
    public final void setInstanceRequest(InstanceRequest providerInstanceRequest) {
    }

    @Override
    public final void setAdapterListener(AdapterListener listener) {
        // dispatchError reads this listener, so errors are delivered only after this call.
        this.listenerHolder.listener = listener;
    }

    /**
     * AD_LOADED marks the holder ready and AD_FAILED dispatches a PROVIDER error; every other
     * event falls through the switch with no effect.
     */
    private final AerServEventListener eventListener = new AerServEventListener() {
        @Override
        public void onAerServEvent(AerServEvent aerServEvent, List<Object> list) {
            switch (aerServEvent) {
                case AD_LOADED:
                    AerServBannerAdapter.this.listenerHolder.ready = true;
                    break;

                case AD_FAILED:
                    AdapterError loadError = new AdapterError(
                            AerServBannerAdapter.this,
                            AdapterError.Type.PROVIDER,
                            "AerServ Banner Ad failed to load."
                    );
                    AerServBannerAdapter.this.listenerHolder.dispatchError(loadError);
                    break;
            }
        }
    };
}
