/*
 * Acts as the StartApp entry point for mediation: it parses settings, initializes the SDK and
 * creates native, banner and interstitial adapters, each holding a reference back to this
 * provider. configure stores StartAppSettings and then calls initialize, which starts the SDK with
 * the key and turns off StartApp's splash and automatic interstitial ads. isInitialized is not
 * overridden here, and setInitListener ignores its argument.
 */
package com.bribetra.sdk.startapp;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.common.exception.InvalidProviderParamsException;
import com.bribetra.sdk.model.InitListener;
import com.bribetra.sdk.model.ad.BannerSize;
import com.bribetra.sdk.network.AdRequestParams;
import com.bribetra.sdk.network.AdapterError;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;
import com.bribetra.sdk.network.nativead.NativeAdAdapter;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONObject;

public final class StartAppProvider implements ExpirationPolicy {

    /**
     * Null until configure succeeds; initialize reads the key from it.
     */
    private StartAppSettings settings = null;

    public StartAppProvider() {
        // References the SDK class so a missing StartApp library fails here.
        Class<StartAppSDK> sdkClass = StartAppSDK.class;
    }

    @Override
    public final void setInitListener(InitListener oInitListener) {
    }

    @Override
    public final String getName() {
        return "StartApp";
    }

    @Override
    public final NativeAdAdapter createNativeAdAdapter(Context context) {
        // Each call returns a new adapter bound to the given context.
        return new StartAppNativeAdapter(this, context);
    }

    @Override
    public final AdapterError.BannerAdapter createBannerAdapter(
            Context context,
            BannerSize adSize,
            boolean demoMode) {
        return new StartAppBannerAdapter(this, context, adSize, demoMode);
    }

    @Override
    public final InterstitialAdCallback createInterstitialAdapter(Activity activity) {
        StartAppInterstitialAdapter iAdapter = new StartAppInterstitialAdapter(this);
        // Assigns the package-visible field directly instead of calling setActivity.
        iAdapter.activity = activity;
        return iAdapter;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isTestModeSupported() {
        return false;
    }

    @Override
    public final void initialize(Context context) {
        // Accepts any Context, and needs configure to have stored settings first.
        StartAppSDK.init(
                context,
                this.settings.key,
                false
        );
        // Both are turned off after init.
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
    }

    @Override
    public final void configure(Context context, JSONObject parameters) throws InvalidProviderParamsException {
        // If parsing throws, initialize is skipped and settings keeps its earlier value.
        this.settings = new StartAppSettings(parameters);
        this.initialize(context);
    }

    @Override
    public final boolean isConfigured() {
        // True once settings have been parsed.
        return this.settings != null;
    }

    @Override
    public final String getSdkVersion(Context context) {
        return "3.5.1";
    }

    @Override
    public final AdRequestParams getProviderParams() {
        return this.settings;
    }
}
