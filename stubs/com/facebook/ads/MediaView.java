/* Plain stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): see README. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The media of a native ad, as a plain placeholder. A click on it is the ad's click.
 */
public class MediaView extends TextView {

    public MediaView(Context context) {
        super(context);
        setText("Facebook");
        setTextColor(Color.WHITE);
        setBackgroundColor(AdView.COLOR);
        setGravity(Gravity.CENTER);
    }

    /**
     * This only wires up the click; the real view also shows the ad's image or video.
     */
    public void setNativeAd(NativeAd ad) {
        setOnClickListener(v -> {
            if (ad.listener != null) {
                ad.listener.onAdClicked(ad);
            }
        });
    }

    /**
     * The placeholder has no video to play.
     */
    public void setAutoplay(boolean autoplay) {
    }
}
