/* Plain stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): see README. */
package com.facebook.ads;

/**
 * An enum here; the real AdSize is a class.
 */
public enum AdSize {
    BANNER_320_50,
    BANNER_HEIGHT_50,
    BANNER_HEIGHT_90,
    RECTANGLE_HEIGHT_250
}
