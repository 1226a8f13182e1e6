/*
 * Gives every member of a native adapter an empty default, so one type serves both adapter
 * families and an implementation overrides only the calls its network uses. Defaults that return a
 * value report absence: views, drawables, configs and policies come back null, checks answer
 * false, and the ad list is empty. Callers therefore get null or false from any member an
 * implementation leaves alone, and must tolerate both.
 */
package com.bribetra.sdk.network.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.AdContainer;
import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.exception.adapter.ConfigParseException;
import com.bribetra.sdk.mediation.order.binder.ViewBinder;
import com.bribetra.sdk.mediation.order.nativead.NativeAdView;
import com.bribetra.sdk.model.ad.NativeAdOptions;
import com.bribetra.sdk.network.AdEventListener;
import com.bribetra.sdk.network.AdapterConfig;
import com.bribetra.sdk.network.CardShuffler;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.InstanceParams;
import com.bribetra.sdk.network.InstanceRequest;
import com.bribetra.sdk.network.SessionManager;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * A native adapter of myTarget or, through BaseNativeAdAdapter, StartApp. Each overrides the
 * members of its own family; the others keep these empty defaults.
 */
public interface NativeAdAdapter extends CardShuffler {

    /**
     * Returns no view unless overridden. The NativeAd-taking createView further down is a separate
     * overload, so overriding one leaves the other returning null.
     */
    default View createView(Context context, AdContainer container) {
        return null;
    }

    // myTarget

    default View createViewWithParams(Context context, AdContainer container, ViewBinder.Options options, ViewGroup.LayoutParams layoutParams) {
        return null;
    }

    default void prepareView(Context context, AdContainer container) {
    }

    default void bindView(AdContainer container, NativeAdOptions options) {
    }

    default void unbindView(Context context, AdContainer container) {
    }

    default void onLoadStart() {
    }

    default void setNativeCallback(NativeAdCallback callback) {
    }

    default void setSessionManager(SessionManager listener) {
    }

    default void setEventListener(AdEventListener listener) {
    }

    default void parseConfig(JSONObject json) throws ConfigParseException {
    }

    default AdapterConfig getConfig() {
        return null;
    }

    default void onItemClicked(int position) {
    }

    default void loadNative() {
    }

    /**
     * The default ignores maxStaleDays and always answers false, so an adapter that keeps it never
     * counts as prefetched.
     */
    default boolean isPrefetched(int maxStaleDays) {
        return false;
    }

    /**
     * False by default, so an adapter that does not override it never reports itself ready.
     */
    default boolean isReady() {
        return false;
    }

    default void destroyNative() {
    }

    default ExpirationPolicy getAdapter() {
        return null;
    }

    /**
     * Collections.emptyList is immutable, so a caller that adds to the result gets
     * UnsupportedOperationException and must copy it first.
     */
    default List<NativeAdItem> getAds() {
        return Collections.emptyList();
    }

    default Drawable getIconDrawable(Context context) {
        return null;
    }

    // StartApp

    default void verifyIntegration() {
    }

    default void destroy() {
    }

    default void prepareAd(NativeAd ad, NativeAdOptions options) {
    }

    default void recordImpression(Context context, NativeAd ad) {
    }

    default void requestAds() {
    }

    default ExpirationPolicy getProvider() {
        return null;
    }

    /**
     * Unless overridden, every event is reported as not handled.
     */
    default boolean handleTrackingEvent(int event) {
        return false;
    }

    default View createMediaView(Context context, NativeAd ad, NativeAdView.Format format, ViewGroup.LayoutParams layoutParams) {
        return null;
    }

    default View createView(Context context, NativeAd ad) {
        return null;
    }

    default void setInstanceParams(JSONObject json) {
    }

    default Drawable getIcon(Context context) {
        return null;
    }

    default InstanceParams getInstanceParams() {
        return null;
    }

    default void setNativeAdListener(NativeAdListener listener) {
    }

    default void setInstanceRequest(InstanceRequest request) {
    }

    default void performClick(Context context, NativeAd ad) {
    }
}
