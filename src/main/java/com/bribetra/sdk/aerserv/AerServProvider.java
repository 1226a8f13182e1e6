/*
 * Acts as the AerServ entry point for mediation: it parses provider settings, initializes the SDK
 * and creates the banner and interstitial adapters, which read its initialized flag before
 * loading. configure stores AerServSettings and then calls initialize, and the SDK starts only
 * when that context is an Activity. Otherwise initialized stays false, and each adapter's loadAd
 * reports an INTEGRATION error. Native ads are not offered: createNativeAdAdapter returns null.
 */
package com.bribetra.sdk.aerserv;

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
import com.aerserv.sdk.AerServSdk;

import org.json.JSONObject;

public final class AerServProvider implements ExpirationPolicy {

    private AerServSettings settings = null;
    /**
     * Package-visible so the adapters can check it in loadAd; set only by initialize.
     */
    boolean initialized = false;

    public AerServProvider() {
        // References the SDK class so a missing AerServ library fails here.
        Class<AerServSdk> sdkClass = AerServSdk.class;
    }

    @Override
    public final void setInitListener(InitListener oInitListener) {
    }

    @Override
    public final String getName() {
        return "AerServ";
    }

    @Override
    public final NativeAdAdapter createNativeAdAdapter(Context context) {
        // Always null.
        return null;
    }

    @Override
    public final AdapterError.BannerAdapter createBannerAdapter(
            Context context,
            BannerSize adSize,
            boolean demoMode) {
        // Each call returns a new adapter that shares this provider's initialized state.
        return new AerServBannerAdapter(this, context, adSize, demoMode);
    }

    @Override
    public final InterstitialAdCallback createInterstitialAdapter(Activity activity) {
        // The activity is passed on through setActivity, since loadAd and verifyIntegration use
        // it.
        AerServInterstitialAdapter iAdapter = new AerServInterstitialAdapter(this);
        iAdapter.setActivity(activity);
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
        // A non-Activity context does nothing, so a later initialize call with an Activity can
        // still start the SDK.
        if (context instanceof Activity) {
            this.initialized = true;
            // Reads settings.key, so configure must have stored settings before this runs.
            AerServSdk.init((Activity) context, this.settings.key);
        }
    }

    @Override
    public final boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public final void configure(Context context, JSONObject parameters) throws InvalidProviderParamsException {
        // If parsing throws, initialize is skipped and settings keeps its earlier value.
        this.settings = new AerServSettings(parameters);
        this.initialize(context);
    }

    @Override
    public final boolean isConfigured() {
        // Reports parsed settings only; an SDK that never initialized still counts as configured.
        return this.settings != null;
    }

    @Override
    public final String getSdkVersion(Context context) {
        return "3.1.0";
    }

    @Override
    public final AdRequestParams getProviderParams() {
        return this.settings;
    }
}
