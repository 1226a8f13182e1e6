/*
 * Carries one native ad's display data. The producing adapter and the network's own ad object are
 * fixed at construction; the texts, rating and two optional images are mutable. The setters only
 * assign, so a text left unset stays null, and icon or cover stays null until an Image is
 * assigned.
 */
package com.bribetra.sdk.network.nativead;

import com.bribetra.sdk.AdContainer;
import com.bribetra.sdk.network.CardShuffler;

/** One myTarget native ad with the texts and images it shows. */
public final class NativeAdItem extends AdContainer {

    /** One image of the ad. */
    public static final class Image {

        /**
         * Only the kind is fixed here; url, width and height start as null, 0 and 0 and are filled
         * later.
         */
        public final AdContainer.Asset.ImageType type;
        public String url;
        public int width;
        public int height;

        public Image(AdContainer.Asset.ImageType type) {
            this.type = type;
        }
    }

    public final CardShuffler owner;
    public final Object nativeAd;
    public String title;
    public String description;
    public String ctaText;
    /** The store rating of an app ad; 0 otherwise. */
    public float rating = 0;
    public Image icon = null;
    public Image cover = null;

    public NativeAdItem(CardShuffler owner, Object nativeAd) {
        this.owner = owner;
        this.nativeAd = nativeAd;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }
}
