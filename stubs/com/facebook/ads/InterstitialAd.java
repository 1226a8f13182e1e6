/* Plain stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): see README. */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An interstitial shown as a full-screen dialog holding a plain placeholder. Load and display are
 * answered on the main looper; a click on the placeholder and the dialog's dismissal are reported
 * too. A shown ad is used up, and needs a new load.
 */
public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener = null;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main looper with no network request, and onLoggingImpression is never called
     * here, unlike the real SDK.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener l = this.listener;
            if (l == null) {
                return;
            }
            if (this.placementId == null || this.placementId.isEmpty()) {
                l.onError(this, new AdError(AdView.NO_PLACEMENT, "No placement id"));
                return;
            }
            this.loaded = true;
            l.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return this.loaded;
    }

    public boolean show() {
        if (!this.loaded) {
            return false;
        }
        this.loaded = false;
        TextView view = new TextView(this.context);
        view.setText("Facebook");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(AdView.COLOR);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onAdClicked(this);
            }
        });
        // A dialog here, while the real SDK shows the ad in its own activity.
        Dialog dialog = new Dialog(this.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (this.listener != null) {
                this.listener.onInterstitialDismissed(this);
            }
        });
        dialog.show();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onInterstitialDisplayed(this);
            }
        });
        return true;
    }

    public void destroy() {
        this.listener = null;
        this.loaded = false;
    }
}
