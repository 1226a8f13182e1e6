/* Plain stand-in for the Avocarrot SDK (ad services are not rebuilt): see README. */
package com.avocarrot.sdk.nativeassets;

public final class NativeAssetsConfig {

    private NativeAssetsConfig() {
    }

    /**
     * The placeholder ads have no images to fetch, so the prefetch choices change nothing.
     */
    public static final class Builder {

        public Builder prefetchIcon(boolean prefetch) {
            return this;
        }

        public Builder prefetchImage(boolean prefetch) {
            return this;
        }

        public Builder prefetchAdChoiceIcon(boolean prefetch) {
            return this;
        }
    }
}
