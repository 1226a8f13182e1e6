/*
 * Adapts a StartApp banner to the banner contract. loadAd clears the loaded flag and creates a
 * Banner with bannerListener, sized by getSize. bannerListener's onReceiveAd sets the flag, and
 * isAdLoaded combines it with the banner's presence. getView calls showBanner and returns the
 * view. Instance params, tracking events and adapter listeners are accepted but ignored.
 */
package com.bribetra.sdk.startapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.common.exception.UnsupportedBannerSizeException;
import com.bribetra.sdk.model.AdDimensions;
import com.bribetra.sdk.model.ad.BannerSize;
import com.bribetra.sdk.network.AdapterError;
import com.bribetra.sdk.network.AdapterListener;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.InstanceParams;
import com.bribetra.sdk.network.InstanceRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class StartAppBannerAdapter implements AdapterError.BannerAdapter {

    private StartAppProvider provider = null;
    private Context context = null;
    private BannerSize adSize = null;
    private Banner banner = null;
    /**
     * Package-visible; set only by bannerListener and cleared by each loadAd.
     */
    boolean loaded = false;
    /**
     * Only a received ad changes state; a failure leaves loaded false, and clicks have no effect.
     */
    private BannerListener bannerListener = new BannerListener() {
        @Override
        public void onReceiveAd(View view) {
            StartAppBannerAdapter.this.loaded = true;
        }

        @Override
        public void onFailedToReceiveAd(View view) {
        }

        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Only stores references; no banner exists until loadAd.
     */
    public StartAppBannerAdapter(
            StartAppProvider provider,
            Context context,
            BannerSize adSize,
            boolean demoMode) {
        this.provider = provider;
        this.context = context;
        this.adSize = adSize;
    }

    @Override
    public final void loadAd() {
        // Reset before the new Banner exists, so a result from the earlier banner is not counted.
        this.loaded = false;
        // Every load replaces the banner, and its listener is passed to the constructor.
        this.banner = new Banner(this.context, bannerListener);
        // Throws for any size other than 320x50 or BANNER_AUTO, after the banner has been created.
        AdDimensions size = this.getSize();
        this.banner.setLayoutParams(new ViewGroup.LayoutParams(
                size.width,
                size.height
        ));
    }

    @Override
    public final void destroy() {
        // Detaching the listener keeps a late onReceiveAd from setting loaded. loaded is reset by
        // the next loadAd, and isAdLoaded returns false once banner is null.
        if (this.banner != null)
            this.banner.setBannerListener(null);
        this.banner = null;
    }

    @Override
    public final ExpirationPolicy getProvider() {
        return this.provider;
    }

    @Override
    public final boolean isAdLoaded() {
        // Needs both a live banner and a received ad.
        return this.banner != null && this.loaded;
    }

    @Override
    @SneakyThrows
    public final AdDimensions getSize() {
        // BANNER_AUTO and BANNER_320x50 both yield 320x50 dimensions; a request such as
        // BANNER_728x90 throws UnsupportedBannerSizeException, which @SneakyThrows passes on
        // unchecked.
        switch (this.adSize) {
            case BANNER_320x50:
            case BANNER_AUTO:
                return BannerSize.BANNER_320x50.toDimensions(this.context);
            default:
                throw new UnsupportedBannerSizeException(this, this.adSize);
        }
    }

    @Override
    public final View getView() {
        // showBanner runs on every call, not only the first.
        this.banner.showBanner();
        return this.banner;
    }

    /**
     * Parameters are ignored, and getInstanceParams returns null.
     */
    @Override
    public final void setInstanceParams(JSONObject parameters) {

    }

    @Override
    public final boolean handleTrackingEvent(int trackingEvent) {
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
    }

    @Override
    public final InstanceParams getInstanceParams() {
        return null;
    }
}
