/*
 * Loads a batch of Facebook native ads through a NativeAdsManager and exposes each one as a
 * NativeAdItem for the SDK to render. After loadConfig, setAdCount and the listeners, startLoading
 * asks the manager for adCount ads. It caches video only when both the media cache feature and the
 * network config allow it. On success, the inner listener builds one item per unique ad, copying
 * text, images and the video-cache flag, and attaches an AdClickListener to each. It then appends
 * the items to nativeAds and tells the session listener it is ready. The view helpers wrap the
 * stored Facebook ad in AdChoices and media views, and destroy releases every stored ad.
 */
package com.bribetra.sdk.facebook;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.AdItem;
import com.bribetra.sdk.core.exceptions.AdLoadException;
import com.bribetra.sdk.core.exceptions.ConfigException;
import com.bribetra.sdk.core.exceptions.MissingConfigException;
import com.bribetra.sdk.model.display.ViewBinder;
import com.bribetra.sdk.mediation.order.media.MediaCache;
import com.bribetra.sdk.mediation.order.media.NativeViewConfig;
import com.bribetra.sdk.network.AdConfig;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.LoadOptions;
import com.bribetra.sdk.network.SdkError;
import com.bribetra.sdk.network.SessionManager;
import com.bribetra.sdk.network.nativeads.NativeAdAdapter;
import com.bribetra.sdk.network.nativeads.NativeAdItem;
import com.bribetra.sdk.network.nativeads.NativeAdListener;
import com.bribetra.sdk.util.report.ErrorReport;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Native ad FB
 *
 */
public final class NativeAdInstance implements NativeAdAdapter {

    /**
     * Package-private so the inner listener can read the network config through it.
     */
    FacebookNetwork provider = null;
    private Context context = null;
    private MediaCache mediaCache = null;
    NativeAdsManager adsManager = null;
    /**
     * onAdsLoaded fills it and destroy empties it. getAds returns this same list, so callers see
     * later changes.
     */
    List<NativeAdItem> nativeAds = new ArrayList<>();
    private PlacementConfig config = null;
    /**
     * The batch size passed to NativeAdsManager; it is zero until setAdCount is called.
     */
    private int adCount;
    /**
     * Its owner is this adapter, so every SdkError it converts names this native adapter.
     */
    ErrorHandler errorHandler = new ErrorHandler(this);
    NativeAdListener listener = null;

    public NativeAdInstance(FacebookNetwork provider, Context appContext) {
        this.provider = provider;
        this.context = appContext;
        this.mediaCache = MediaCache.getInstance();
    }

    @Override
    public final Drawable getPlaceholder(Context appContext) {
        return null;
    }

    @Override
    public final View getAdChoicesView(Context appContext, AdItem adItem) {
        // adItem must be a NativeAdItem wrapping a Facebook NativeAd; any other item makes these
        // casts throw ClassCastException.
        return new AdChoicesView(appContext, ((NativeAd) ((NativeAdItem) adItem).nativeAd));
    }

    @Override
    public final View getMediaView(Context appContext, AdItem adItem, NativeViewConfig.Options options, ViewGroup.LayoutParams layoutParams) {
        MediaView mediaView = new MediaView(appContext);
        // The view plays the item's stored Facebook ad, and autoplay comes from the per-view
        // options passed in.
        mediaView.setNativeAd((NativeAd) ((NativeAdItem) adItem).nativeAd);
        mediaView.setAutoplay(options.autoplay);
        return mediaView;
    }

    /**
     * Crée une image d'annonce à partir d'une image fb.
     */
    static NativeAdItem.Image createImage(AdItem.Asset.Kind kind, NativeAd.Image image) {
        // Copies the url, width and height. image must not be null, which is why the callers check
        // getAdIcon and getAdCoverImage first.
        NativeAdItem.Image result = new NativeAdItem.Image(kind);
        result.url = image.getUrl();
        result.width = image.getWidth();
        result.height = image.getHeight();
        return result;
    }

    /**
     * Callbacks from the ads manager. A load error goes to the session listener through
     * ErrorHandler.
     */
    private NativeAdsManager.Listener adsListener = new NativeAdsManager.Listener() {
        @Override
        public final void onAdError(AdError error) {
            NativeAdInstance.this.errorHandler.onError(error);
        }

        @Override
        public final void onAdsLoaded() {
            try {
                // Runs one pass per unique ad count, re-read on each pass, with one nextNativeAd
                // call per pass. For example, a count of 3 yields 3 items even if 5 were
                // requested.
                for (int i = 0; i < NativeAdInstance.this.adsManager.getUniqueNativeAdCount(); i++) {
                    NativeAd nativeAd = NativeAdInstance.this.adsManager.nextNativeAd();
                    NativeAdInstance owner = NativeAdInstance.this;
                    NativeAdItem item = new NativeAdItem<>(owner, nativeAd);
                    item.setTitle(nativeAd.getAdTitle());
                    item.setBody(nativeAd.getAdBody());
                    item.setCallToAction(nativeAd.getAdCallToAction());
                    // Copies the network-level cacheVideo flag onto each item, so init must have
                    // run before this point.
                    item.videoCacheEnabled = owner.provider.config.cacheVideo;
                    if (nativeAd.getAdStarRating() != null) {
                        nativeAd.getAdStarRating().getValue();
                        nativeAd.getAdStarRating().getScale();
                    }
                    // Icon and cover may be null; each item field is set only when its image is
                    // present.
                    if (nativeAd.getAdIcon() != null) {
                        item.iconImage = createImage(AdItem.Asset.Kind.ICON, nativeAd.getAdIcon());
                    }
                    if (nativeAd.getAdCoverImage() != null) {
                        item.coverImage = createImage(AdItem.Asset.Kind.COVER, nativeAd.getAdCoverImage());
                    }
                    item.viewHolder = new NativeAdItem.ViewHolder();
                    // The current listener is captured now, so a NativeAdListener set after
                    // loading is not seen by these click listeners.
                    nativeAd.setAdListener(new AdClickListener(item, NativeAdInstance.this.listener));
                    // Items are appended, so a second successful load adds to the first batch
                    // unless destroy ran in between.
                    NativeAdInstance.this.nativeAds.add(item);
                }
                // Signalled only after every item has been added, so the session listener finds
                // the full list.
                NativeAdInstance.this.errorHandler.onReady();
            } catch (Throwable e) {
                // Any Throwable while building items becomes an UNKNOWN SdkError carrying the
                // exception message. Items added before the failure stay in the list.
                SdkError adError = new SdkError(
                        NativeAdInstance.this,
                        SdkError.Reason.UNKNOWN,
                        e.getMessage()
                );
                SessionManager l = NativeAdInstance.this.errorHandler.listener;
                if (l != null) {
                    l.onError(adError);
                }
            }
        }
    };


    @Override
    public final void loadAds() throws AdLoadException {
        // The report is built for this network and context, and is sent at the end whether or not
        // an issue was added.
        ErrorReport report = new ErrorReport(this.provider.getName(), this.context);
        try {
            // If creating the probe throws, an issue asking for the recyclerview-v7 dependency is
            // added to the report.
            new RecyclerViewProbe();
        } catch (Throwable e) {
            ErrorReport.Issue issue = new ErrorReport.Issue();
            issue.setTitle("Missing library recyclerview-v7");
            issue.setMessage("Add 'compile \"com.android.support:recyclerview-v7:+\"' in your build.gradle dependencies.");
            report.issues.add(issue);
        }
        report.send();
    }

    @Override
    public final void bindView(AdItem adItem, ViewBinder binder) {

    }

    @Override
    public final void setSessionListener(SessionManager l) {
        this.errorHandler.listener = l;
    }

    @Override
    public final void setListener(NativeAdListener l) {
        this.listener = l;
    }

    @Override
    public final void setLoadOptions(LoadOptions loadOptions) {

    }

    @Override
    public final void loadConfig(JSONObject configJSON) throws ConfigException {
        if (configJSON == null) {
            throw new MissingConfigException(this.provider.getName());
        } else {
            this.config = new PlacementConfig(configJSON);
        }
    }

    @Override
    public final boolean isSizeSupported(int size) {
        return false;
    }

    @Override
    public final AdConfig getConfig() {
        return this.config;
    }

    @Override
    public final void setAdCount(int adCount) {
        // startLoading reads this value, so it must be set before that call.
        this.adCount = adCount;
    }

    @Override
    public final void onAdShown(Context appContext, AdItem adItem) {

    }

    @Override
    public final void startLoading() {
        // Each call builds a new manager that replaces the earlier one. config must already be
        // loaded here.
        this.adsManager = new NativeAdsManager(this.context, this.config.placementId, this.adCount);
        // With auto refresh off, the manager loads only on the loadAds call below.
        this.adsManager.disableAutoRefresh();
        this.adsManager.setListener(this.adsListener);
        // For example, with COVER_VIDEO enabled in the media cache and cacheVideo true, the flag
        // set is VIDEO; if either is false it is NONE.
        this.adsManager.loadAds(
                EnumSet.of(
                        this.mediaCache.isEnabled(MediaCache.Feature.COVER_VIDEO)
                                && this.provider.config.cacheVideo ?
                                NativeAd.MediaCacheFlag.VIDEO : NativeAd.MediaCacheFlag.NONE
                )
        );
    }

    @Override
    public final void onAdHidden(Context appContext, AdItem adItem) {

    }

    @Override
    public final boolean isLoaded() {
        // True once at least one item has been added, and false again after destroy clears the
        // list.
        return this.nativeAds.size() > 0;
    }

    @Override
    public final void destroy() {
        // Each stored Facebook ad is destroyed before the list is emptied. The manager reference
        // is dropped, but the context is kept.
        for (NativeAdItem item : this.nativeAds) {
            ((NativeAd) item.nativeAd).destroy();
        }
        this.nativeAds.clear();
        this.adsManager = null;
    }

    @Override
    public final ExpirationPolicy getPolicy() {
        // The network object serves as the expiration policy.
        return this.provider;
    }

    @Override
    public final List<NativeAdItem> getAds() {
        return this.nativeAds;
    }
}
