/*
 * Adapter for the myTarget network, which is identified as "MailRu" throughout this package.
 * initWithConfig only stores the parsed settings, and that alone marks the adapter initialized
 * because initSdk does nothing. The factories create banner, interstitial and native wrappers,
 * each keeping a reference back to this adapter.
 */
package com.bribetra.sdk.mailru;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.model.AdTracker;
import com.bribetra.sdk.model.ad.AdFormat;
import com.bribetra.sdk.network.AdController.BannerAd;
import com.bribetra.sdk.network.AdRequestParams;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.nativead.NativeAdAdapter;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;
import com.my.target.SDKVersion;

import org.json.JSONObject;

public final class MyTargetAdapter implements ExpirationPolicy {

    private MyTargetSettings settings = null;

    @Override
    public String getName() {
        return "MailRu";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isDeprecated() {
        return false;
    }

    public MyTargetAdapter() {
        super();

        // Vérifie la présence du SDK myTarget
        Class<SDKVersion> sdkClass = SDKVersion.class;
    }

    @Override
    public void initSdk(final Context context) {
    }

    @Override
    public void setTracker(AdTracker tracker) {
    }

    @Override
    public String getSdkVersion(Context context) {
        // The version is a fixed string, not a value read from the SDK at runtime.
        return "4.5.10";
    }

    @Override
    public boolean isInitialized() {
        return this.settings != null;
    }

    @Override
    public AdRequestParams getSettings() {
        return this.settings;
    }

    @Override
    public void initWithConfig(Context context, JSONObject jsonSettings) {
        // Settings parsing here declares no checked exception and reads no keys of its own, so
        // this call alone makes isInitialized true.
        this.settings = new MyTargetSettings(jsonSettings);
    }

    @Override
    public BannerAd createBanner(Context androidContext, AdFormat adFormat, boolean adLessCache) {
        return new MyTargetBannerAd(this, androidContext, adFormat, adLessCache);
    }

    @Override
    public InterstitialAdCallback createInterstitial(Activity activity) {
        MyTargetInterstitialAd ad = new MyTargetInterstitialAd(this);
        // Written straight into the package-private field; requestPermissions and loadInterstitial
        // both read it.
        ad.activity = activity;

        return ad;
    }

    @Override
    public NativeAdAdapter createNativeAd(Context context) {
        // The native wrapper keeps the given context and uses it when it creates the NativeAd.
        return new MyTargetNativeAd(this, context);
    }
}
