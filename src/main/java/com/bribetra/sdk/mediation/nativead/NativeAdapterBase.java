/*
 * Only the load cycle is fixed here: loadAd and destroyAd are final and do nothing but forward to
 * requestNativeAd and destroyNativeAd. A subclass therefore changes loading or teardown through
 * those two hooks and cannot override the public methods. Every other member stays abstract for
 * the subclass to supply.
 */
package com.bribetra.sdk.mediation.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.AdOptions;
import com.bribetra.sdk.mediation.AdConfig;
import com.bribetra.sdk.mediation.UserInfo;
import com.bribetra.sdk.model.format.NativeAdOptions;
import com.bribetra.sdk.ui.nativead.binder.NativeViewBinder;

/** Base of the Avocarrot native adapter: loading and destroying go to the subclass's hooks. */
public abstract class NativeAdapterBase implements NativeAdAdapter {

    /**
     * Receives exactly the object passed to destroyAd; the base makes no null check, so a null ad
     * is the subclass's to handle.
     */
    protected abstract void destroyNativeAd(Object nativeAd);

    protected abstract void requestNativeAd();

    @Override
    public final void loadAd() {
        this.requestNativeAd();
    }

    @Override
    public final void destroyAd(Object ad) {
        this.destroyNativeAd(ad);
    }

    public abstract void setUserInfo(UserInfo userInfo);

    public abstract void onNativeAdEvent(NativeAdEvent event);

    public abstract void attachNativeAd(Context context, AdOptions options);

    public abstract void detachNativeAd(Context context, AdOptions options);

    public abstract void applyOptions(AdOptions options, NativeAdOptions nativeAdOptions);

    public abstract boolean isZoneRestricted(int zoneId);

    public abstract AdConfig getConfig();

    public abstract View createAdChoicesView(Context context, AdOptions options);

    public abstract Drawable getAdChoicesIcon(Context context);

    public abstract View createMediaView(Context context, AdOptions options, NativeViewBinder binder, ViewGroup.LayoutParams layoutParams);
}
