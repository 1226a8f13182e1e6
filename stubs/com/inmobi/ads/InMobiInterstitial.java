/* Plain stand-in for the InMobi SDK (ad services are not rebuilt): see README. */
package com.inmobi.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * An interstitial shown as a full-screen dialog holding a plain placeholder. Load and display are
 * answered on the main looper; a click on the placeholder (interaction) and the dialog's
 * dismissal are reported too. A shown ad is used up, and needs a new load.
 */
public class InMobiInterstitial {

    public interface InterstitialAdListener {

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdDismissed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onUserLeftApplication(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);
    }

    private final Context context;
    private final long placementId;
    private final InterstitialAdListener listener;
    private boolean ready = false;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Answers on the main looper with no network request, while the real interstitial fetches an
     * ad.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.placementId <= 0) {
                this.listener.onAdLoadFailed(this, new InMobiAdRequestStatus(
                        InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "No placement id"));
                return;
            }
            this.ready = true;
            this.listener.onAdLoadSucceeded(this);
        });
    }

    public boolean isReady() {
        return this.ready;
    }

    public void show() {
        if (!this.ready) {
            return;
        }
        this.ready = false;
        TextView view = new TextView(this.context);
        view.setText("InMobi");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF6A1B9A);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> this.listener.onAdInteraction(this, new HashMap<>()));
        // A dialog here, while the real SDK shows the ad in its own activity.
        Dialog dialog = new Dialog(this.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> this.listener.onAdDismissed(this));
        dialog.show();
        new Handler(Looper.getMainLooper()).post(() -> this.listener.onAdDisplayed(this));
    }
}
