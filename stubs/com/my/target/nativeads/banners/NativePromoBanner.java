/* Plain stand-in for the myTarget SDK (ad services are not rebuilt): see README. */
package com.my.target.nativeads.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * The assets of a loaded native ad.
 */
public class NativePromoBanner {

    private final String title;
    private final String description;
    private final String ctaText;
    private final String navigationType;
    private final float rating;
    private final ImageData icon;
    private final ImageData image;

    public NativePromoBanner(String title, String description, String ctaText,
            String navigationType, float rating, ImageData icon, ImageData image) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.navigationType = navigationType;
        this.rating = rating;
        this.icon = icon;
        this.image = image;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getCtaText() {
        return this.ctaText;
    }

    /**
     * "store" for an app in a store, "web" for a site.
     */
    public String getNavigationType() {
        return this.navigationType;
    }

    public float getRating() {
        return this.rating;
    }

    public ImageData getIcon() {
        return this.icon;
    }

    public ImageData getImage() {
        return this.image;
    }
}
