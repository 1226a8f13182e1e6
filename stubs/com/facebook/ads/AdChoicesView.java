/* Plain stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): see README. */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * The AdChoices mark of a native ad, as plain text.
 */
public class AdChoicesView extends TextView {

    /**
     * Text only; the real view shows a tappable icon.
     */
    public AdChoicesView(Context context, NativeAd ad) {
        super(context);
        setText("AdChoices");
    }
}
