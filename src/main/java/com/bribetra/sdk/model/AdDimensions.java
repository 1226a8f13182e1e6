/*
 * An immutable pair of pixel values; the constructor takes any int, zero included.
 */
package com.bribetra.sdk.model;

/** A banner's size in pixels. */
public final class AdDimensions {

    public final int width;
    public final int height;

    public AdDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
