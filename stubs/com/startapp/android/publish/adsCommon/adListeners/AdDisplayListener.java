/* Plain stand-in for the StartApp SDK (ad services are not rebuilt): see README. */
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdDisplayListener {

    void adDisplayed(Ad ad);

    void adNotDisplayed(Ad ad);

    void adClicked(Ad ad);

    void adHidden(Ad ad);
}
