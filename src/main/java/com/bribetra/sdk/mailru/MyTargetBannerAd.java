/*
 * Wraps a myTarget banner view. Once parseConfig has supplied the slot ID, loadBanner builds and
 * loads a fresh MyTargetView whose listener sets the loaded flag and forwards load, no-ad and
 * click events to the session manager. isReady combines that flag with the current view. getView
 * starts the view before handing it out, and destroyBanner stops it and drops the reference.
 */
package com.bribetra.sdk.mailru;

import android.content.Context;
import android.view.View;

import com.bribetra.sdk.exception.adapter.ConfigParseException;
import com.bribetra.sdk.exception.adapter.MissingConfigException;
import com.bribetra.sdk.model.AdSize;
import com.bribetra.sdk.model.ad.AdFormat;
import com.bribetra.sdk.network.AdController.BannerAd;
import com.bribetra.sdk.network.AdController.BannerCallback;
import com.bribetra.sdk.network.AdEventListener;
import com.bribetra.sdk.network.AdapterConfig;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.SessionManager;
import com.my.target.ads.MyTargetView;

import org.json.JSONObject;

public final class MyTargetBannerAd implements BannerAd {

    private MyTargetAdapter adapter = null;
    private Context context = null;
    /**
     * Kept so that getPlacement reports the size of the format requested at creation.
     */
    private AdFormat format = null;
    private MyTargetPlacementConfig config = null;
    private MyTargetView view = null;
    boolean loaded = false;
    ListenerHolder listenerHolder = new ListenerHolder(this);

    public MyTargetBannerAd(MyTargetAdapter adapter, Context context, AdFormat format, boolean adLess) {
        this.adapter = adapter;
        this.context = context;
        this.format = format;
    }

    /**
     * onNoAd turns the SDK's reason string into the error message and leaves loaded false, as
     * loadBanner set it.
     */
    private MyTargetView.MyTargetViewListener bannerListener = new MyTargetView.MyTargetViewListener() {

        @Override
        public void onLoad(MyTargetView inlineAdView) {
            loaded = true;
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager.onLoad(MyTargetBannerAd.this);
            }
        }

        @Override
        public void onNoAd(String reason, MyTargetView inlineAdView) {
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager
                        .onError(MyTargetBannerAd.this, new Exception(reason));
            }
        }

        @Override
        public void onClick(MyTargetView inlineAdView) {
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager.onClick(MyTargetBannerAd.this);
            }
        }
    };

    @Override
    public void onLoadStart() {

    }

    @Override
    public void setCallback(BannerCallback cb) {

    }

    @Override
    public void setSessionManager(SessionManager listener) {
        this.listenerHolder.sessionManager = listener;
    }

    @Override
    public void setEventListener(AdEventListener listener) {

    }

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
    public void loadBanner() {
        // Reset before the new view exists, so that a previous load cannot make it look ready.
        this.loaded = false;
        this.view = new MyTargetView(this.context);
        this.view.setListener(this.bannerListener);
        // The long slot ID is narrowed to int, which keeps only its low 32 bits; for example,
        // 2147483648 becomes -2147483648.
        this.view.init((int) this.config.slotId, null, false);
        this.view.load();
    }


    @Override
    public boolean isReady() {
        // loaded is not cleared on destroy; the null check on view is what makes this false
        // afterwards.
        return this.view != null && this.loaded;
    }

    @Override
    public void destroyBanner() {
        if (null != this.view) {
            // Stops the view before the reference is dropped.
            this.view.stop();
        }

        this.view = null;
    }

    @Override
    public ExpirationPolicy getAdapter() {
        return this.adapter;
    }

    @Override
    public AdSize getPlacement() {
        return this.format.toAdSize(this.context);
    }

    @Override
    public View getView() {
        // Every call starts the view, so it must follow a load and must not come after
        // destroyBanner, when view is null.
        this.view.start();
        return this.view;
    }

    @Override
    public boolean isPrefetched(int maxStaleDays) {
        return false;
    }

}
