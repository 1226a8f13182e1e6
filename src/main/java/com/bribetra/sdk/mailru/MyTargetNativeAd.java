/*
 * Adapts a myTarget native ad into the mediation layer's NativeAdItem model. loadNative creates
 * and loads a NativeAd with automatic image loading turned off, and the listener sets the loaded
 * flag and reports load and click events. getAds then builds a single item from the promo banner's
 * text, rating and image metadata. The item list acts as a cache: it is filled once and returned
 * unchanged on later calls until destroyNative clears it. The view creation and binding methods
 * return null or do nothing.
 */
package com.bribetra.sdk.mailru;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.AdContainer;
import com.bribetra.sdk.exception.adapter.ConfigParseException;
import com.bribetra.sdk.exception.adapter.MissingConfigException;
import com.bribetra.sdk.model.ad.NativeAdOptions;
import com.bribetra.sdk.mediation.order.binder.ViewBinder.Options;
import com.bribetra.sdk.network.AdEventListener;
import com.bribetra.sdk.network.AdapterConfig;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.SessionManager;
import com.bribetra.sdk.network.nativead.NativeAdAdapter;
import com.bribetra.sdk.network.nativead.NativeAdCallback;
import com.bribetra.sdk.network.nativead.NativeAdItem;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.models.ImageData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class MyTargetNativeAd implements NativeAdAdapter {

    private MyTargetAdapter adapter = null;
    private Context context = null;
    private NativeAd nativeAd = null;
    /**
     * Cache for getAds. It holds at most one item, built on the first call after a load.
     */
    List<NativeAdItem> items = new ArrayList<>();
    /**
     * Set only by onLoad and never reset in this class, which is why isReady also requires a
     * banner on the current ad.
     */
    boolean loaded = false;
    private MyTargetPlacementConfig config = null;
    ListenerHolder listenerHolder = new ListenerHolder(this);

    public MyTargetNativeAd(MyTargetAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    private NativeAd.NativeAdListener nativeAdListener = new NativeAd.NativeAdListener() {

        @Override
        public void onLoad(NativeAd ad) {
            loaded = true;
            // Keeps the NativeAd created by loadNative. Only when the field has been cleared does
            // the callback's object become the current one.
            if (null == nativeAd) {
                MyTargetNativeAd.this.nativeAd = ad;
            }

            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager.onLoad(MyTargetNativeAd.this);
            }
        }

        @Override
        public void onShow(NativeAd ad) {

        }

        @Override
        public void onClick(NativeAd ad) {
            if (null != listenerHolder.sessionManager) {
                listenerHolder.sessionManager.onClick(MyTargetNativeAd.this);
            }
        }

        // An empty response leaves loaded unchanged and sends nothing to the session manager.
        @Override
        public void onNoAd(String reason, NativeAd ad) {
        }

        @Override
        public void onVideoPlay(NativeAd ad) {

        }

        @Override
        public void onVideoPause(NativeAd ad) {

        }

        @Override
        public void onVideoComplete(NativeAd ad) {

        }
    };

    @Override
    public View createViewWithParams(Context context, AdContainer adContainer, Options options, ViewGroup.LayoutParams overridenLayoutParams) {
        // No view is built by this wrapper; both view factories return null.
        return null;
    }

    @Override
    public View createView(Context context, AdContainer adContainer) {
        return null;
    }

    @Override
    public void prepareView(Context context, AdContainer adContainer) {

    }

    @Override
    public void bindView(AdContainer adContainer, NativeAdOptions options) {

    }

    @Override
    public void unbindView(Context context, AdContainer adContainer) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void setNativeCallback(NativeAdCallback cb) {

    }

    @Override
    public void setSessionManager(SessionManager listener) {
        this.listenerHolder.sessionManager = listener;
    }

    @Override
    public void setEventListener(AdEventListener eventListener) {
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
    public void onItemClicked(int position) {

    }

    @Override
    public void loadNative() {
        // Narrows slotId to int and uses the stored context. parseConfig must have run first,
        // because config is read here.
        this.nativeAd = new NativeAd((int) this.config.slotId, this.context, null);
        // The SDK does not download the images itself; getAds passes on only their URL and size
        // through createImage.
        this.nativeAd.setAutoLoadImages(false);
        this.nativeAd.setListener(this.nativeAdListener);
        this.nativeAd.load();
    }

    @Override
    public boolean isPrefetched(int maxStaleDays) {
        return false;
    }

    @Override
    public boolean isReady() {
        // All three conditions must hold: a load callback has happened, an ad object is current,
        // and that object carries a promo banner.
        return this.nativeAd != null && this.loaded && this.nativeAd.getBanner() != null;
    }

    @Override
    public void destroyNative() {
        // Clearing the cache makes the next getAds rebuild the item from whatever ad is then
        // loaded.
        this.items.clear();
        this.nativeAd = null;
    }

    @Override
    public ExpirationPolicy getAdapter() {
        return this.adapter;
    }

    @Override
    public List<NativeAdItem> getAds() {
        // The item is built only when the cache is empty; later calls return the cached item until
        // destroyNative clears it.
        if (this.items.size() == 0) {
            NativeAdItem item = new NativeAdItem(this, this.nativeAd);

            // Requires isReady() to be true. A null banner fails at the next reads.
            NativePromoBanner banner = this.nativeAd.getBanner();

            item.setTitle(banner.getTitle());
            item.setDescription(banner.getDescription());
            item.setCtaText(banner.getCtaText());

            // The rating is copied only for "store" navigation. For any other type, the item's
            // rating keeps its default.
            if (banner.getNavigationType().equals("store")) {
                item.rating = banner.getRating();
            }

            // Either image stays null when the banner has none, because createImage maps a null
            // input to null.
            item.icon = MyTargetNativeAd.createImage(AdContainer.Asset.ImageType.ICON, banner.getIcon());
            item.cover = MyTargetNativeAd.createImage(AdContainer.Asset.ImageType.COVER, banner.getImage());

            this.items.add(item);
        }
        return this.items;
    }

    /**
     * Copies the URL, width and height of an SDK image into an item image of the given type. A
     * null input yields null, so a missing icon or cover stays absent.
     */
    private static NativeAdItem.Image createImage(AdContainer.Asset.ImageType imageType, ImageData imageData) {
        if (null == imageData) {
            return null;
        }

        NativeAdItem.Image image = new NativeAdItem.Image(imageType);

        image.url = imageData.getUrl();
        image.width = imageData.getWidth();
        image.height = imageData.getHeight();

        return image;
    }


    @Override
    public Drawable getIconDrawable(Context context) {
        // No drawable is produced here; the icon is exposed only as URL and size metadata through
        // getAds.
        return null;
    }
}
