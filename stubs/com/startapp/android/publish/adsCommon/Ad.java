/* Plain stand-in for the StartApp SDK (ad services are not rebuilt): see README. */
package com.startapp.android.publish.adsCommon;

/**
 * What the listeners are told about: an interstitial or a native ad request.
 */
public abstract class Ad {
}
