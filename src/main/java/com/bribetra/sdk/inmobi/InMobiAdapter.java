/*
 * Plugs the InMobi SDK into the mediation layer. initWithConfig parses the network settings and
 * then starts the SDK with their app ID. The factory methods hand out banner and interstitial
 * wrappers that keep a reference back to this adapter. The settings field also serves as the
 * initialization flag, so isInitialized turns true only once settings parsing has succeeded.
 */
package com.bribetra.sdk.inmobi;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.exception.adapter.AdapterInitException;
import com.bribetra.sdk.model.AdTracker;
import com.bribetra.sdk.model.ad.AdFormat;
import com.bribetra.sdk.network.AdController.BannerAd;
import com.bribetra.sdk.network.AdRequestParams;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.nativead.NativeAdAdapter;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;
import com.inmobi.sdk.InMobiSdk;

import org.json.JSONObject;

public final class InMobiAdapter implements ExpirationPolicy {

    private InMobiSettings settings = null;

    @Override
    public String getName() {
        return "InMobi";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isDeprecated() {
        return false;
    }

    public InMobiAdapter() {
        super();

        // Vérifie la présence du SDK InMobi
        Class<InMobiSdk> sdkClass = InMobiSdk.class;
    }


    @Override
    public void initSdk(final Context context) {
        // Reads settings.appId, so initWithConfig must have assigned settings before this runs.
        InMobiSdk.init(context, this.settings.appId);
    }

    @Override
    public void setTracker(AdTracker tracker) {
    }

    @Override
    public String getSdkVersion(Context context) {
        return InMobiSdk.getVersion();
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
    public void initWithConfig(Context context, JSONObject jsonSettings) throws AdapterInitException {
        // Settings are parsed before the SDK starts. A missing key therefore aborts with
        // AdapterInitException before init is reached, and settings keeps its previous value.
        this.settings = new InMobiSettings(jsonSettings);
        this.initSdk(context);
    }

    @Override
    public BannerAd createBanner(Context androidContext, AdFormat adFormat, boolean adLessCache) {
        return new InMobiBannerAd(this, androidContext, adFormat, adLessCache);
    }

    @Override
    public InterstitialAdCallback createInterstitial(Activity activity) {
        InMobiInterstitialAd ad = new InMobiInterstitialAd(this);
        // Written straight into the package-private field. requestPermissions and loadInterstitial
        // both read it later.
        ad.activity = activity;
        return ad;
    }

    @Override
    public NativeAdAdapter createNativeAd(Context context) {
        // This network has no native format here, so callers receive null.
        return null;
    }
}
