/*
 * Only declares an uninstantiable Asset holder whose Kind enum names two image kinds, icon and
 * cover.
 */
package com.bribetra.sdk;

/** A native ad shown by the app (Facebook family). */
public abstract class AdItem {

    /** A part of a native ad. */
    public static final class Asset {

        public enum Kind {
            ICON,
            COVER
        }

        private Asset() {
        }
    }
}
