/*
 * Adapts a StartApp interstitial to the InterstitialAdCallback contract. The provider sets the
 * Activity, and loadAd creates a new StartAppAd on it and starts a load with an event listener
 * that does nothing. Readiness is taken from the ad's own isReady rather than from callbacks, and
 * show displays it with a display listener that also does nothing. verifyIntegration checks the
 * app manifest for the permissions and activities StartApp requires.
 */
package com.bribetra.sdk.startapp;

import android.Manifest;
import android.app.Activity;

import com.bribetra.sdk.common.exception.IntegrationException;
import com.bribetra.sdk.network.AdapterListener;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.InstanceParams;
import com.bribetra.sdk.network.InstanceRequest;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;
import com.bribetra.sdk.interstitial.InterstitialAdProvider;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.HashMap;

import org.json.JSONObject;

public final class StartAppInterstitialAdapter implements InterstitialAdCallback {

    /**
     * Package-visible because StartAppProvider assigns it directly; used for the ad and the
     * manifest check.
     */
    Activity activity = null;
    private StartAppProvider provider = null;
    private StartAppAd ad = null;
    /**
     * Both callbacks are empty, so no load result is forwarded to the mediation layer.
     */
    private AdEventListener adEventListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };

    public StartAppInterstitialAdapter(StartAppProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void destroy() {
        // Drops the ad, so isAdLoaded returns false until the next loadAd.
        this.ad = null;
    }

    @Override
    public final InstanceParams getInstanceParams() {
        return null;
    }

    @Override
    public final ExpirationPolicy getProvider() {
        return this.provider;
    }

    @Override
    public final void setInstanceParams(JSONObject parameters) {
    }

    @Override
    public final boolean handleTrackingEvent(int trackingEvent) {
        return false;
    }

    @Override
    public final void verifyIntegration() throws IntegrationException {
        // Checks the permissions and activities StartApp needs in the manifest.
        ManifestChecker manifestChecker = new ManifestChecker(this.provider.getName(), this.activity);

        // Both network permissions must be declared.
        manifestChecker.requirePermission(Manifest.permission.INTERNET);
        manifestChecker.requirePermission(Manifest.permission.ACCESS_NETWORK_STATE);

        // Each required activity gets its own attribute map; List3DActivity must declare only the
        // plain theme.
        HashMap<String, String> activityAttributes = new HashMap<>();
        activityAttributes.put("android:theme", "@android:style/Theme");
        manifestChecker.requireActivity("com.startapp.android.publish.ads.list3d.List3DActivity", activityAttributes);

        // A fresh map, so entries for the previous activity are not carried over.
        activityAttributes = new HashMap<>();
        activityAttributes.put("android:configChanges", "orientation|keyboardHidden|screenSize");
        activityAttributes.put("android:theme", "@android:style/Theme.Translucent");
        manifestChecker.requireActivity("com.startapp.android.publish.adsCommon.activities.OverlayActivity", activityAttributes);

        activityAttributes = new HashMap<>();
        activityAttributes.put("android:configChanges", "orientation|keyboardHidden|screenSize");
        activityAttributes.put("android:theme", "@android:style/Theme");
        manifestChecker.requireActivity("com.startapp.android.publish.adsCommon.activities.FullScreenActivity", activityAttributes);

        // Runs only after every permission and activity requirement has been registered.
        manifestChecker.check();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setInstanceRequest(InstanceRequest providerInstanceRequest) {

    }

    @Override
    public final void setCallback(InterstitialAdProvider callback) {
    }

    @Override
    public final void setAdapterListener(AdapterListener listener) {
    }

    @Override
    public final void loadAd() {
        // Each load replaces any earlier ad.
        this.ad = new StartAppAd(this.activity);
        this.ad.loadAd(this.adEventListener);
    }

    @Override
    public final boolean isAdLoaded() {
        // The ad's own isReady decides readiness, since adEventListener records nothing.
        return this.ad != null && this.ad.isReady();
    }

    @Override
    public final void show() {
        // Assumes loadAd has created the ad; callers check isAdLoaded first.
        ad.showAd(adDisplayListener);
    }

    /**
     * Every display callback is empty, so hide, show, click and failure events are not reported.
     */
    private AdDisplayListener adDisplayListener = new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
        }

        @Override
        public void adDisplayed(Ad ad) {
        }

        @Override
        public void adClicked(Ad ad) {
        }

        @Override
        public void adNotDisplayed(Ad ad) {
        }
    };
}
