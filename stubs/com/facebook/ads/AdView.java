/* Plain stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): see README. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner whose creative is a plain placeholder: the network's name on its colour. The load is
 * answered on the main looper; a click on the view is reported as a click.
 */
public class AdView extends TextView implements Ad {

    static final int COLOR = 0xFF3B5998;
    /** Error code of a request without placement (FB's integration error). */
    static final int NO_PLACEMENT = 1002;

    private final String placementId;
    private AdListener listener = null;

    /**
     * The size is ignored here, while the real banner sizes its creative to it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The placeholder never refreshes, so there is nothing to turn off.
     */
    public void disableAutoRefresh() {
    }

    /**
     * Answers on the main looper with no network request, and never calls onLoggingImpression,
     * which the real banner does.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = this.listener;
            if (l == null) {
                return;
            }
            if (this.placementId == null || this.placementId.isEmpty()) {
                l.onError(this, new AdError(NO_PLACEMENT, "No placement id"));
                return;
            }
            setText("Facebook");
            setTextColor(Color.WHITE);
            setBackgroundColor(COLOR);
            setGravity(Gravity.CENTER);
            setOnClickListener(v -> {
                if (this.listener != null) {
                    this.listener.onAdClicked(this);
                }
            });
            l.onAdLoaded(this);
        });
    }

    public void destroy() {
        this.listener = null;
    }
}
