/*
 * Holds mutable media-view options; autoplay is off until a caller sets it.
 */
package com.bribetra.sdk.mediation.order.media;

/** How a native ad's views are built. */
public final class NativeViewConfig {

    /** Options of a native ad's media view. */
    public static final class Options {

        public boolean autoplay = false;
    }
}
