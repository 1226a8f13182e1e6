/*
 * An immutable width and height in pixels, with no range check on either.
 */
package com.bribetra.sdk.model;

/** A banner's size in pixels. */
public final class AdSize {

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
