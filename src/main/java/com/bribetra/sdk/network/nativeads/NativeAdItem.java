/*
 * T types the network's ad object, so callers read nativeAd without casting. Owner and ad are
 * fixed at construction. Texts, images and the view holder are plain mutable fields that stay null
 * until set, and the setters only assign.
 */
package com.bribetra.sdk.network.nativeads;

import com.bribetra.sdk.AdItem;
import com.bribetra.sdk.network.CardShuffler;

/** One Facebook native ad with the texts and images it shows. */
public final class NativeAdItem<T> extends AdItem {

    /** One image of the ad. */
    public static final class Image {

        public final AdItem.Asset.Kind kind;
        public String url;
        public int width;
        public int height;

        public Image(AdItem.Asset.Kind kind) {
            this.kind = kind;
        }
    }

    /** Views the ad is bound to. */
    public static final class ViewHolder {
    }

    public final CardShuffler owner;
    public final T nativeAd;
    public String title;
    public String body;
    public String callToAction;
    /**
     * Off unless a caller sets it to true.
     */
    public boolean videoCacheEnabled = false;
    public Image iconImage = null;
    public Image coverImage = null;
    public ViewHolder viewHolder = null;

    public NativeAdItem(CardShuffler owner, T nativeAd) {
        this.owner = owner;
        this.nativeAd = nativeAd;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }
}
