/* Plain stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): see README. */
package com.facebook.ads;

/**
 * What the listeners are told about: a banner, an interstitial or a native ad.
 */
public interface Ad {
}
