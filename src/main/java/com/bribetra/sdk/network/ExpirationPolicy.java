/*
 * Describes a network provider: its name, how it is initialised and configured from JSON, and its
 * factories for banner, interstitial and native adapters. Every member except getName has a
 * default, so a provider implements only its own family's methods. Its init and configure methods
 * may throw that family's checked exception. Every factory returns null unless overridden, so
 * callers must check for null.
 */
package com.bribetra.sdk.network;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.common.exception.InvalidProviderParamsException;
import com.bribetra.sdk.core.exceptions.NetworkConfigException;
import com.bribetra.sdk.exception.adapter.AdapterInitException;
import com.bribetra.sdk.model.AdTracker;
import com.bribetra.sdk.model.AdViewOptions;
import com.bribetra.sdk.model.InitListener;
import com.bribetra.sdk.model.ad.AdFormat;
import com.bribetra.sdk.model.ad.BannerSize;
import com.bribetra.sdk.model.display.BannerFormat;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;

import org.json.JSONObject;

/**
 * A network provider (Facebook, AerServ, StartApp, InMobi, myTarget). Each provider overrides the
 * members of its own family; the others keep these defaults, so a factory a provider does not
 * offer answers null.
 */
public interface ExpirationPolicy extends com.bribetra.sdk.adapter.ExpirationPolicy {

    String getName();

    /**
     * Overrides the base interface to answer true for every provider here, unless a provider
     * overrides it again.
     */
    @Override
    default boolean allowsParallelLoading() {
        return true;
    }

    // Facebook

    default void preInit(Context context) {
    }

    default void init(Context context, JSONObject json) throws NetworkConfigException {
    }

    default void setLoadOptions(AdViewOptions options) {
    }

    /** A provider that needs nothing more than its settings is ready once configured. */
    default boolean isInitialized() {
        // isConfigured defaults to false, so a provider that overrides neither method reports that
        // it is not initialized.
        return isConfigured();
    }

    /**
     * getRequestParams, getProviderParams and getSettings are the families' names for the
     * provider's settings, and all of them default to null.
     */
    default AdRequestParams getRequestParams() {
        return null;
    }

    default String getVersion(Context context) {
        return null;
    }

    default boolean isOptional() {
        return false;
    }

    default boolean isEnabledByDefault() {
        return false;
    }

    /**
     * Each family has its own banner factory (createBannerAd, createBannerAdapter, createBanner),
     * each with its own size type and return type; the other two return null.
     */
    default AdAdapter createBannerAd(Context context, BannerFormat format, boolean sendClick) {
        return null;
    }

    default InterstitialAdCallback createInterstitialAd(Activity activity) {
        return null;
    }

    /** Facebook's and InMobi/myTarget's native factory. */
    default CardShuffler createNativeAd(Context context) {
        return null;
    }

    // AerServ, StartApp

    default void setInitListener(InitListener listener) {
    }

    default boolean isEnabled() {
        return false;
    }

    default boolean isTestModeSupported() {
        return false;
    }

    default void initialize(Context context) {
    }

    default void configure(Context context, JSONObject parameters) throws InvalidProviderParamsException {
    }

    default boolean isConfigured() {
        return false;
    }

    default String getSdkVersion(Context context) {
        return null;
    }

    default AdRequestParams getProviderParams() {
        return null;
    }

    default AdapterError.BannerAdapter createBannerAdapter(Context context, BannerSize size, boolean demoMode) {
        return null;
    }

    /**
     * The three interstitial factories all return InterstitialAdCallback; only the one the
     * provider overrides gives a non-null adapter.
     */
    default InterstitialAdCallback createInterstitialAdapter(Activity activity) {
        return null;
    }

    /**
     * Returns the network package's NativeAdAdapter, a different type from the CardShuffler that
     * createNativeAd returns.
     */
    default com.bribetra.sdk.network.nativead.NativeAdAdapter createNativeAdAdapter(Context context) {
        return null;
    }

    // InMobi, myTarget

    default boolean isDeprecated() {
        return false;
    }

    default void initSdk(Context context) {
    }

    default void setTracker(AdTracker tracker) {
    }

    default AdRequestParams getSettings() {
        return null;
    }

    default void initWithConfig(Context context, JSONObject json) throws AdapterInitException {
    }

    default AdController.BannerAd createBanner(Context context, AdFormat format, boolean adLessCache) {
        return null;
    }

    default InterstitialAdCallback createInterstitial(Activity activity) {
        return null;
    }
}
