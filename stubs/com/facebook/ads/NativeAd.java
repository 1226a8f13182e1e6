/* Plain stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): see README. */
package com.facebook.ads;

/**
 * A placeholder native ad. Its texts name the network, the placement and the ad's number; its
 * icon and cover are one pixel of the network's colour. A click on its MediaView is reported to
 * its listener.
 */
public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        NONE,
        VIDEO
    }

    public static class Image {

        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return this.url;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }
    }

    public static class Rating {

        private final double value;
        private final double scale;

        public Rating(double value, double scale) {
            this.value = value;
            this.scale = scale;
        }

        public double getValue() {
            return this.value;
        }

        public double getScale() {
            return this.scale;
        }
    }

    /** One pixel of the network's colour. */
    private static final String PIXEL =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOwjpwBAAH/AS02JmvBAAAAAElFTkSuQmCC";

    private final String placementId;
    private final int number;
    AdListener listener = null;

    /**
     * Only NativeAdsManager makes these here; the real NativeAd also has a public constructor that
     * takes a context and a placement id.
     */
    NativeAd(String placementId, int number) {
        this.placementId = placementId;
        this.number = number;
    }

    public String getAdTitle() {
        return "Facebook ad " + this.number;
    }

    public String getAdBody() {
        return "Placeholder ad of placement " + this.placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    /**
     * The placeholders carry no rating.
     */
    public Rating getAdStarRating() {
        return null;
    }

    public Image getAdIcon() {
        // A data URI here, while the real icon is an image URL from the network.
        return new Image(PIXEL, 1, 1);
    }

    public Image getAdCoverImage() {
        return new Image(PIXEL, 1, 1);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        this.listener = null;
    }
}
