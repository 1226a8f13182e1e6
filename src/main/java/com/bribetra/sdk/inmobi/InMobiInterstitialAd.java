/*
 * Wraps an InMobi interstitial for the mediation layer. The adapter sets the activity, parseConfig
 * stores the placement ID, and loadInterstitial creates a new InMobiInterstitial bound to the
 * anonymous listener. That listener translates load, failure, dismissal and interaction events
 * into session manager calls. Readiness is read from the SDK object itself rather than from a
 * local flag, and showInterstitial displays it. requestPermissions describes the permissions and
 * the SDK activity entry to ManifestBuilder.
 */
package com.bribetra.sdk.inmobi;

import android.app.Activity;

import com.bribetra.sdk.exception.adapter.ConfigParseException;
import com.bribetra.sdk.exception.adapter.MissingConfigException;
import com.bribetra.sdk.exception.adapter.PermissionException;
import com.bribetra.sdk.network.AdEventListener;
import com.bribetra.sdk.network.AdapterConfig;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.SessionManager;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;
import com.bribetra.sdk.interstitial.InterstitialAdProvider;
import com.bribetra.sdk.util.manifest.ManifestBuilder;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class InMobiInterstitialAd implements InterstitialAdCallback {

    /**
     * Package-private so the adapter can set it at creation; setActivity can replace it later. It
     * serves as both the manifest-check context and the load context.
     */
    Activity activity = null;
    private InMobiPlacementConfig config = null;
    private InMobiInterstitial interstitial = null;
    private InMobiAdapter adapter = null;
    ListenerHolder listenerHolder = new ListenerHolder(this);

    public InMobiInterstitialAd(InMobiAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void requestPermissions() throws PermissionException {
        // Registers two network permissions and the InMobi ad activity with its attributes. Every
        // entry must be added before build() runs.
        ManifestBuilder builder = new ManifestBuilder("InMobi", this.activity);

        builder.addPermission("android.permission.INTERNET");
        builder.addPermission("android.permission.ACCESS_NETWORK_STATE");

        Map<String, String> attributes = new HashMap<>();
        // With these configuration changes declared, the ad activity handles rotation and keyboard
        // changes itself instead of being restarted by Android.
        attributes.put("android:configChanges", "keyboardHidden|orientation|keyboard|smallestScreenSize|screenSize");
        attributes.put("android:theme", "@android:style/Theme.Translucent.NoTitleBar");
        attributes.put("android:hardwareAccelerated", "true");
        builder.addActivity("com.inmobi.rendering.InMobiAdActivity", attributes);

        builder.build();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setSessionManager(SessionManager listener) {
        this.listenerHolder.sessionManager = listener;
    }

    @Override
    public void setEventListener(AdEventListener listener) {
    }

    @Override
    public void onInterstitialLoaded(InterstitialAdProvider provider) {
    }

    /**
     * Interaction is forwarded as onClick and dismissal as onDismiss. Display, reward and
     * leave-application events are not forwarded, so the session manager gets no onShow from this
     * network.
     */
    private InMobiInterstitial.InterstitialAdListener interstitialListener = new InMobiInterstitial.InterstitialAdListener() {
        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (null != listenerHolder.sessionManager) {
                if (inMobiAdRequestStatus.getStatusCode().equals(InMobiAdRequestStatus.StatusCode.AD_ACTIVE)) {
                    // An ad that is already active counts as loaded.
                    listenerHolder.sessionManager.onLoad(InMobiInterstitialAd.this);
                } else {
                    // Every other status code becomes an error whose message is the SDK status
                    // message.
                    listenerHolder.sessionManager
                            .onError(InMobiInterstitialAd.this, new Exception(inMobiAdRequestStatus.getMessage()));
                }
            }
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager.onLoad(InMobiInterstitialAd.this);
            }
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager.onDismiss(InMobiInterstitialAd.this);
            }
        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager.onClick(InMobiInterstitialAd.this);
            }
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        }

    };

    @Override
    public void parseConfig(JSONObject jsonAdParams) throws ConfigParseException {
        if (jsonAdParams == null) {
            // A null parameter object is reported as missing config under the adapter's name.
            throw new MissingConfigException(this.adapter.getName());
        }

        this.config = new InMobiPlacementConfig(jsonAdParams);
    }

    @Override
    public AdapterConfig getConfig() {
        return this.config;
    }



    @Override
    public void loadInterstitial() {
        // The listener is passed at construction. The activity and a parsed config must already be
        // present, because the placement ID is read from config.
        this.interstitial = new InMobiInterstitial(this.activity, this.config.placementId, this.interstitialListener);
        this.interstitial.load();
    }

    @Override
    public boolean isPrefetched(int maxStaleDays) {
        return false;
    }

    @Override
    public boolean isReady() {
        // Unlike the banner wrappers, there is no local flag: the SDK object's own isReady
        // decides. The null check covers the state before loading and after destroyInterstitial.
        return this.interstitial != null && this.interstitial.isReady();
    }

    @Override
    public void destroyInterstitial() {
        // Only drops the reference, which makes isReady false through its null check.
        this.interstitial = null;
    }

    @Override
    public ExpirationPolicy getAdapter() {
        return this.adapter;
    }

    @Override
    public void showInterstitial() {
        // Needs a prior loadInterstitial; before that, or after destroyInterstitial, the field is
        // null.
        this.interstitial.show();
    }

}
