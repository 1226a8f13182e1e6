/*
 * Wraps a myTarget interstitial. The adapter supplies the activity, parseConfig supplies the slot
 * ID, and loadInterstitial creates an InterstitialAd whose listener sets the loaded flag and
 * forwards load, no-ad, click, dismiss and display events to the session manager. isReady relies
 * on that flag plus the current object, and showInterstitial displays it. destroyInterstitial
 * detaches the listener and destroys the SDK object before dropping it, and requestPermissions
 * registers the permissions and the SDK activity with ManifestBuilder.
 */
package com.bribetra.sdk.mailru;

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
import com.my.target.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class MyTargetInterstitialAd implements InterstitialAdCallback {

    Activity activity = null;
    private MyTargetPlacementConfig config = null;
    private InterstitialAd interstitial = null;
    private MyTargetAdapter adapter = null;
    /**
     * Set by onLoad and cleared at the start of each loadInterstitial.
     */
    boolean loaded = false;
    ListenerHolder listenerHolder = new ListenerHolder(this);

    public MyTargetInterstitialAd(MyTargetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void requestPermissions() throws PermissionException {
        // Registers the same two network permissions as the InMobi wrapper, plus the myTarget
        // activity. build() runs only after all entries are added.
        ManifestBuilder builder = new ManifestBuilder("MailRu", this.activity);

        builder.addPermission("android.permission.INTERNET");
        builder.addPermission("android.permission.ACCESS_NETWORK_STATE");

        Map<String, String> attributes = new HashMap<>();
        // Declaring these configuration changes lets the activity handle them itself instead of
        // being restarted.
        attributes.put("android:configChanges", "keyboard|keyboardHidden|orientation|screenLayout|uiMode|screenSize|smallestScreenSize");
        builder.addActivity("com.my.target.ads.MyTargetActivity", attributes);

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
     * Unlike the InMobi interstitial, display is forwarded here as onShow. Video completion is
     * ignored.
     */
    private InterstitialAd.InterstitialAdListener interstitialListener = new InterstitialAd.InterstitialAdListener() {

        @Override
        public void onLoad(InterstitialAd ad) {
            loaded = true;
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager.onLoad(MyTargetInterstitialAd.this);
            }
        }

        @Override
        public void onNoAd(String reason, InterstitialAd ad) {
            // No-ad leaves loaded false, and the SDK reason string becomes the exception message.
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager
                        .onError(MyTargetInterstitialAd.this, new Exception(reason));
            }
        }

        @Override
        public void onClick(InterstitialAd ad) {
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager.onClick(MyTargetInterstitialAd.this);
            }
        }

        @Override
        public void onDismiss(InterstitialAd ad) {
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager.onDismiss(MyTargetInterstitialAd.this);
            }
        }

        @Override
        public void onDisplay(InterstitialAd ad) {
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager.onShow(MyTargetInterstitialAd.this);
            }
        }

        @Override
        public void onVideoCompleted(InterstitialAd ad) {

        }
    };


    @Override
    public void parseConfig(JSONObject jsonAdParams) throws ConfigParseException {
        if (jsonAdParams == null) {
            throw new MissingConfigException(this.adapter.getName());
        }

        this.config = new MyTargetPlacementConfig(jsonAdParams);
    }

    @Override
    public AdapterConfig getConfig() {
        return this.config;
    }



    @Override
    public void loadInterstitial() {
        // Reset before the new object exists, so an earlier load cannot make it look ready.
        this.loaded = false;
        // slotId is narrowed to int as in the banner, so only its low 32 bits reach the SDK.
        // config must already be parsed.
        this.interstitial = new InterstitialAd((int) this.config.slotId, this.activity);

        // The listener is attached before load(), so the result of this load reaches it.
        this.interstitial.setListener(this.interstitialListener);
        this.interstitial.load();
    }

    @Override
    public boolean isPrefetched(int maxStaleDays) {
        return false;
    }

    @Override
    public boolean isReady() {
        // The loaded flag is cleared by loadInterstitial, not on destroy. The interstitial != null
        // check is what makes this false afterwards.
        return this.interstitial != null && this.loaded;
    }

    @Override
    public void destroyInterstitial() {
        if (null != this.interstitial) {
            // Detached before destroy(), so the discarded object no longer calls back into the
            // session manager.
            this.interstitial.setListener(null);
            this.interstitial.destroy();
        }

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
