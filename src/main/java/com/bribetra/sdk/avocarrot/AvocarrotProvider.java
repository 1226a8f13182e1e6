/*
 * Acts as the Avocarrot network entry for the mediation layer. parseConfig validates the
 * provider-level JSON, and isConfigured reports whether that succeeded. The create methods build
 * banner, interstitial and native adapters bound to this provider. setUserProfile forwards
 * birthday and gender to the SDK's static settings. The SDK needs no setup here:
 * requiresInitialization returns false and initialize does nothing.
 */
package com.bribetra.sdk.avocarrot;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.core.exception.ProviderConfigException;
import com.bribetra.sdk.mediation.AdAdapter;
import com.bribetra.sdk.mediation.AdRequestParams;
import com.bribetra.sdk.mediation.ExpirationPolicy;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdAdapter;
import com.bribetra.sdk.model.UserProfile;
import com.bribetra.sdk.model.format.BannerSizeType;
import com.avocarrot.sdk.Avocarrot;
import com.avocarrot.sdk.mediation.Gender;

import org.json.JSONObject;

public final class AvocarrotProvider
    implements ExpirationPolicy {

    private AvocarrotProviderConfig config = null;

    public AvocarrotProvider() {
        super();

        // Fails early when the Avocarrot SDK is missing from the classpath
        Class<Avocarrot> avocarrotClass = Avocarrot.class;
    }


    @Override
    public final boolean requiresInitialization() {
        return false;
    }

    @Override
    public final boolean isSupported() {
        return true;
    }


    // ------------------------------------------------------------------------
    // --- Events
    // ------------------------------------------------------------------------

    @Override
    public final void parseConfig(Context context, JSONObject jsonObject) throws ProviderConfigException {
        // If the JSON lacks "k", the constructor throws and config keeps its earlier value (null
        // at first), so isConfigured stays false.
        this.config = new AvocarrotProviderConfig(jsonObject);
    }

    @Override
    public final void initialize(Context context) {
        //NO-OP
    }

    @Override
    public final void setUserProfile(UserProfile userProfile) {
        // userProfile must not be null. Birthday and gender are forwarded only when set. Only MALE and
        // FEMALE are mapped, so any other gender value leaves the SDK setting unchanged.
        if (userProfile.birthday != null) {
            Avocarrot.setUserBirthday(userProfile.getBirthdayDate());
        }
        if (userProfile.gender != null) {
            switch (userProfile.gender) {
                case MALE:
                    Avocarrot.setUserGender(Gender.MALE);
                    break;

                case FEMALE:
                    Avocarrot.setUserGender(Gender.FEMALE);
                    break;
            }
        }
    }

    // ------------------------------------------------------------------------
    // --- AdProvider contract implementation
    // ------------------------------------------------------------------------

    @Override
    public final String getName() {
        return "Avocarrot";
    }

    @Override
    public final String getSdkVersion(Context context) {
        // Reads the version from the linked SDK, ignoring the context.
        return Avocarrot.sdkVersion();
    }

    @Override
    public final boolean isConfigured() {
        return this.config != null;
    }

    @Override
    public final AdAdapter createBannerAdapter(Context context, BannerSizeType bannerSizeType, boolean tagged) {
        // The tagged flag is passed on as the adapter's isTest argument.
        return new AvocarrotBannerAdapter(this, context, bannerSizeType, tagged);
    }

    @Override
    public final InterstitialAdAdapter createInterstitialAdapter(Activity activity) {
        AvocarrotInterstitialAdapter interstitialAdapter = new AvocarrotInterstitialAdapter(this);
        // Sets the package-private field directly; setActivity on the adapter has the same effect.
        interstitialAdapter.activity = activity;
        return interstitialAdapter;
    }

    @Override
    public final NativeAdAdapter createNativeAdapter(Context context) {
        return new AvocarrotNativeAdapter(this, context);
    }

    @Override
    public final AdRequestParams getConfig() {
        return this.config;
    }

}
