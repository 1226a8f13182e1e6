/* Plain stand-in for the myTarget SDK (ad services are not rebuilt): see README. */
package com.my.target.ads;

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
public class InterstitialAd {

    public interface InterstitialAdListener {

        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);
    }

    private final int slotId;
    private final Context context;
    private InterstitialAdListener listener = null;
    private boolean loaded = false;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main looper with no network request, while the real ad fetches one for the
     * slot.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener l = this.listener;
            if (l == null) {
                return;
            }
            if (this.slotId <= 0) {
                l.onNoAd("No slot id", this);
                return;
            }
            this.loaded = true;
            l.onLoad(this);
        });
    }

    public void show() {
        if (!this.loaded) {
            return;
        }
        this.loaded = false;
        TextView view = new TextView(this.context);
        view.setText("myTarget");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFC62828);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onClick(this);
            }
        });
        // A dialog here, while the real SDK shows the ad in its own activity.
        Dialog dialog = new Dialog(this.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (this.listener != null) {
                this.listener.onDismiss(this);
            }
        });
        dialog.show();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onDisplay(this);
            }
        });
    }

    public void destroy() {
        this.listener = null;
        this.loaded = false;
    }
}
