/*
 * Provider interface for this family. A provider parses its own settings, may need initialize()
 * before use, and creates the banner, interstitial and native adapters that the bridge drives.
 * Through the default method below, these providers allow parallel loading unless an
 * implementation overrides it.
 */
package com.bribetra.sdk.mediation;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.core.exception.ProviderConfigException;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdAdapter;
import com.bribetra.sdk.model.UserProfile;
import com.bribetra.sdk.model.format.BannerSizeType;

import org.json.JSONObject;

/** The Avocarrot network provider. */
public interface ExpirationPolicy extends com.bribetra.sdk.adapter.ExpirationPolicy {

    @Override
    default boolean allowsParallelLoading() {
        return true;
    }

    boolean requiresInitialization();

    boolean isSupported();

    void parseConfig(Context context, JSONObject json) throws ProviderConfigException;

    void initialize(Context context);

    void setUserProfile(UserProfile profile);

    String getName();

    String getSdkVersion(Context context);

    boolean isConfigured();

    AdAdapter createBannerAdapter(Context context, BannerSizeType size, boolean tagged);

    /**
     * Only the interstitial factory requires an Activity; the other two take any Context.
     */
    InterstitialAdAdapter createInterstitialAdapter(Activity activity);

    NativeAdAdapter createNativeAdapter(Context context);

    AdRequestParams getConfig();
}
