/*
 * Interstitial adapter contract. The bridge wires it with an InterstitialAdProvider for display
 * and an AdLoadListener for load results, then parses the config, checks integration and calls
 * loadAd. Once isReady returns true, show() displays the ad, and destroy() releases it.
 */
package com.bribetra.sdk.mediation.interstitial;

import android.app.Activity;

import com.bribetra.sdk.core.exception.ConfigParseException;
import com.bribetra.sdk.mediation.AdConfig;
import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.ExpirationPolicy;
import com.bribetra.sdk.mediation.NetworkAdapter;
import com.bribetra.sdk.mediation.UserInfo;
import com.bribetra.sdk.interstitial.InterstitialAdProvider;

import org.json.JSONObject;

/** An Avocarrot interstitial adapter. */
public interface InterstitialAdAdapter extends NetworkAdapter {

    void setInterstitialAdProvider(InterstitialAdProvider provider);

    void parseConfig(JSONObject json) throws ConfigParseException;

    void checkIntegration();

    void setUserInfo(UserInfo userInfo);

    void setActivity(Activity activity);

    void setLoadListener(AdLoadListener listener);

    AdConfig getConfig();

    void loadAd();

    boolean isZoneRestricted(int zoneId);

    ExpirationPolicy getProvider();

    void show();

    boolean isReady();

    void destroy();
}
