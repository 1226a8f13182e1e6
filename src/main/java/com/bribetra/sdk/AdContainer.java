/*
 * Only declares an uninstantiable Asset holder whose ImageType enum names two image kinds, icon
 * and cover.
 */
package com.bribetra.sdk;

/** A native ad shown by the app (myTarget family). */
public abstract class AdContainer {

    /** A part of a native ad. */
    public static final class Asset {

        public enum ImageType {
            ICON,
            COVER
        }

        private Asset() {
        }
    }
}
