/*
 * Builds, for a provider and an ad type, a bridge over the network's own adapter, and gives the
 * loaders one contract. load resets the shared event state and then runs the subclass's start.
 * NetworkEvents passes the network's callbacks on to the load listener and records whether an ad
 * loaded.
 */
package com.bribetra.sdk.adapter;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.adapter.nativead.NativeAdAdapter;
import com.bribetra.sdk.exception.load.NetworkLoadException;
import com.bribetra.sdk.model.ad.AdFormat;
import com.bribetra.sdk.model.ad.BannerSize;
import com.bribetra.sdk.model.display.BannerFormat;
import com.bribetra.sdk.model.format.BannerSizeType;
import com.bribetra.sdk.model.mediation.MediationSession;
import com.bribetra.sdk.network.CardShuffler;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;
import com.bribetra.sdk.util.Logger;

import org.json.JSONObject;

/**
 * Drives one network's own adapter, in its own family's method names, as the core's AdAdapter.
 * create() picks the family from the factory the provider answers.
 */
public abstract class AdapterBridge implements NativeAdAdapter {

    final String networkName;
    final JSONObject params;
    /**
     * One events object per bridge serves as the wrapped adapter's session and ad listener, and
     * keeps the loaded flag that hasExpired reads.
     */
    final NetworkEvents events;
    /**
     * Native ads to ask for per load, read when a native load starts.
     */
    int adCount = 1;

    AdapterBridge(String networkName, JSONObject params) {
        this.networkName = networkName;
        this.params = params;
        this.events = new NetworkEvents(networkName);
    }

    /**
     * The bridge to the provider's adapter for the ad type, or null when the provider offers none
     * (an interstitial also needs an Activity).
     */
    public static AdapterBridge create(String networkName, Object provider, MediationSession adType, Context context, JSONObject params) {
        // Interstitial factories need an Activity; any other context gives null here, and then no
        // interstitial bridge is built.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // The mediation family is tested first. Any other provider is cast to the network family
        // below, and a provider of neither makes that cast throw.
        if (provider instanceof com.bribetra.sdk.mediation.ExpirationPolicy) {
            com.bribetra.sdk.mediation.ExpirationPolicy p = (com.bribetra.sdk.mediation.ExpirationPolicy) provider;
            switch (adType) {
                case BANNER:
                    // For this family a bridge is always built for banners and natives;
                    // interstitials still need an Activity.
                    return new MediationAdapterBridge(networkName, params, p.createBannerAdapter(context, BannerSizeType.BANNER_AUTO, false), null, null);
                case INTERSTITIAL:
                    return activity == null ? null : new MediationAdapterBridge(networkName, params, null, p.createInterstitialAdapter(activity), null);
                default:
                    return new MediationAdapterBridge(networkName, params, null, null, p.createNativeAdapter(context));
            }
        }
        ExpirationPolicy p = (ExpirationPolicy) provider;
        switch (adType) {
            case BANNER:
                // Three factories are tried in order, and the first non-null result picks the
                // bridge class: createBannerAd gives AdAdapterBridge, createBannerAdapter gives
                // InstanceAdapterBridge and createBanner gives ControllerAdapterBridge. If all
                // three return null, the result is null.
                com.bribetra.sdk.network.AdAdapter banner = p.createBannerAd(context, BannerFormat.BANNER_AUTO, false);
                if (banner != null) {
                    return new AdAdapterBridge(networkName, params, banner, null, null);
                }
                com.bribetra.sdk.network.AdapterError.BannerAdapter instanceBanner = p.createBannerAdapter(context, BannerSize.BANNER_AUTO, false);
                if (instanceBanner != null) {
                    return new InstanceAdapterBridge(networkName, params, p, context, instanceBanner, null, null);
                }
                com.bribetra.sdk.network.AdController.BannerAd controllerBanner = p.createBanner(context, AdFormat.BANNER_320x50, false);
                return controllerBanner == null ? null : new ControllerAdapterBridge(networkName, params, controllerBanner, null, null);
            case INTERSTITIAL:
                if (activity == null) {
                    return null;
                }
                // Same order as for banners: createInterstitialAd, then createInterstitialAdapter,
                // then createInterstitial.
                InterstitialAdCallback interstitial = p.createInterstitialAd(activity);
                if (interstitial != null) {
                    return new AdAdapterBridge(networkName, params, null, interstitial, null);
                }
                interstitial = p.createInterstitialAdapter(activity);
                if (interstitial != null) {
                    return new InstanceAdapterBridge(networkName, params, p, activity, null, interstitial, null);
                }
                interstitial = p.createInterstitial(activity);
                return interstitial == null ? null : new ControllerAdapterBridge(networkName, params, null, interstitial, null);
            default:
                // The native ad's runtime type picks the bridge; when it is of neither adapter
                // type, null included, createNativeAdAdapter is tried.
                CardShuffler nativeAd = p.createNativeAd(context);
                if (nativeAd instanceof com.bribetra.sdk.network.nativeads.NativeAdAdapter) {
                    return new AdAdapterBridge(networkName, params, null, null, (com.bribetra.sdk.network.nativeads.NativeAdAdapter) nativeAd);
                }
                if (nativeAd instanceof com.bribetra.sdk.network.nativead.NativeAdAdapter) {
                    return new ControllerAdapterBridge(networkName, params, null, null, (com.bribetra.sdk.network.nativead.NativeAdAdapter) nativeAd);
                }
                com.bribetra.sdk.network.nativead.NativeAdAdapter instanceNative = p.createNativeAdAdapter(context);
                return instanceNative == null ? null : new InstanceAdapterBridge(networkName, params, p, context, null, null, instanceNative);
        }
    }

    /** Hands the placement settings and the listeners to the adapter and starts its load. */
    abstract void start() throws Exception;

    @Override
    public final void setLoadListener(LoadListener listener) {
        this.events.setListener(listener);
    }

    @Override
    public final void load() throws NetworkLoadException {
        // The reset comes before start because the wrapped adapter may report events during start
        // itself.
        this.events.reset();
        try {
            this.start();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new NetworkLoadException(e);
        }
    }

    @Override
    public final boolean hasExpired() {
        try {
            // Expired means a load was reported but the adapter no longer says it is loaded; if
            // the adapter throws, the ad counts as not expired.
            return this.events.loaded && !this.isLoaded();
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public final void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    /** An integration check that fails is logged; the load goes on. */
    interface Check {
        void run() throws Exception;
    }

    /**
     * Runs an integration check and logs its message on failure instead of throwing, so a network
     * that fails the check still gets to load.
     */
    final void check(Check check) {
        try {
            check.run();
        } catch (Exception e) {
            Logger.error("Integration problem for network '%s': %s", this.networkName, e.getMessage());
        }
    }
}
