/* Plain stand-in for the StartApp SDK (ad services are not rebuilt): see README. */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

/**
 * One native ad of an answer.
 */
public class NativeAdDetails {

    /**
     * A click is reported to the ad service, which is not rebuilt: there is no one to tell.
     */
    public void sendClick(Context context) {
    }
}
