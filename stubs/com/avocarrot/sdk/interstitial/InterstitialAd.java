/* Plain stand-in for the Avocarrot SDK (ad services are not rebuilt): see README. */
package com.avocarrot.sdk.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.avocarrot.sdk.interstitial.listeners.InterstitialAdCallback;

/**
 * An interstitial shown as a full-screen dialog holding a plain placeholder. Load and impression
 * are answered on the main looper; a click on the placeholder and the dialog's dismissal (closed)
 * are reported too. A shown ad is used up, and needs a new load.
 */
public class InterstitialAd {

    private final Activity activity;
    private InterstitialAdCallback callback;
    private boolean ready = false;

    InterstitialAd(Activity activity, InterstitialAdCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    void load(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.callback == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                this.callback.onAdFailedToLoad("request_error");
                return;
            }
            this.ready = true;
            this.callback.onAdLoaded();
        });
    }

    public void showAd() {
        if (!this.ready) {
            return;
        }
        this.ready = false;
        TextView view = new TextView(this.activity);
        view.setText("Avocarrot");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFE65100);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            if (this.callback != null) {
                this.callback.onAdClicked();
            }
        });
        Dialog dialog = new Dialog(this.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (this.callback != null) {
                this.callback.onAdClosed();
            }
        });
        dialog.show();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.callback != null) {
                this.callback.onAdImpression();
            }
        });
    }

    public boolean isReady() {
        return this.ready;
    }

    public void onActivityDestroyed() {
        this.callback = null;
        this.ready = false;
    }
}
