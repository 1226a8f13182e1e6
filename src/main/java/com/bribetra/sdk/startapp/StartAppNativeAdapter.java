/*
 * Adapts StartApp native ads to BaseNativeAdAdapter. requestAds creates a StartAppNativeAd that
 * asks for one 150x150 ad with no automatic bitmap download, starts its load with an event
 * listener that does nothing, and keeps it in ads until destroy clears the list. performClick
 * unwraps the provider ad behind a ProviderNativeAd, sends the click to StartApp and then notifies
 * the native listener. View, media view and icon creation return null, and params, preparation and
 * impressions are no-ops.
 */
package com.bribetra.sdk.startapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.mediation.order.nativead.NativeAdView;
import com.bribetra.sdk.model.ad.NativeAdOptions;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.InstanceParams;
import com.bribetra.sdk.network.InstanceRequest;
import com.bribetra.sdk.network.nativead.BaseNativeAdAdapter;
import com.bribetra.sdk.network.nativead.NativeAdListener;
import com.bribetra.sdk.network.nativead.ProviderNativeAd;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class StartAppNativeAdapter extends BaseNativeAdAdapter {

    private StartAppProvider provider = null;
    private Context context = null;
    /**
     * Grows by one entry for each requestAds call and is emptied only by destroy.
     */
    private List<StartAppNativeAd> ads = new ArrayList<>();
    private NativeAdListener listener = null;
	/**
	 * Both callbacks are empty, so load results are not passed to the native listener.
	 */
	private AdEventListener adEventListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }

    };

    public StartAppNativeAdapter(
            StartAppProvider provider,
            Context context) {
        this.provider = provider;
        this.context = context;
    }

    @Override
    public final void verifyIntegration() {
    }

    @Override
    public final void destroy() {
        // The base class cleanup runs before the request list is cleared.
        super.destroy();
        this.ads.clear();
    }

    @Override
    public final void prepareAd(NativeAd oProviderAd, NativeAdOptions options) {
    }

    @Override
    public final void recordImpression(Context context, NativeAd oAd) {
    }

    @Override
    public final void requestAds() {
        StartAppNativeAd oNativeAd = new StartAppNativeAd(this.context);

        NativeAdPreferences prefs = new NativeAdPreferences();

        // One ad per request, with images left for StartApp to fetch on demand.
        prefs.setAdsNumber(1);
        prefs.setAutoBitmapDownload(false);
        prefs.setImageSize(
                NativeAdPreferences.NativeAdBitmapSize.SIZE150X150
        );

        // The load starts before the object is recorded in ads.
        oNativeAd.loadAd(prefs, this.adEventListener);
        this.ads.add(oNativeAd);
    }

    @Override
    protected final void handleProviderAd(Object parameters) {
    }

    @Override
    public final ExpirationPolicy getProvider() {
        return this.provider;
    }

    @Override
    public final boolean handleTrackingEvent(int trackingEvent) {
        return false;
    }

    @Override
    public final View createMediaView(
            Context context,
            NativeAd oAd,
            NativeAdView.Format format,
            ViewGroup.LayoutParams params) {
        // Always null, like createView and getIcon.
        return null;
    }

    @Override
    public final View createView(
            Context context,
            NativeAd oAd) {
        return null;
    }

    @Override
    public final void setInstanceParams(JSONObject parameters) {
    }

    @Override
    public final Drawable getIcon(Context resourceContext) {
        return null;
    }

    @Override
    public final InstanceParams getInstanceParams() {
        return null;
    }

    @Override
    public final void setNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setInstanceRequest(InstanceRequest providerInstanceRequest) {
    }

    @Override
    public final void performClick(Context context, NativeAd ad) {
        // The ad must be a ProviderNativeAd whose providerAd is a NativeAdDetails; anything else
        // throws ClassCastException before any click is sent.
        NativeAdDetails oAdDetails = (NativeAdDetails) ((ProviderNativeAd) ad).providerAd;

        // send a "click"
        oAdDetails.sendClick(context);

        // The listener is optional and is called only after StartApp has been told about the
        // click.
        if (this.listener != null) {
            this.listener.onAdClicked(ad);
        }
    }
}
