/* Plain stand-in for the StartApp SDK (ad services are not rebuilt): see README. */
package com.startapp.android.publish.adsCommon;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * An interstitial shown as a full-screen dialog holding a plain placeholder. Load and display are
 * answered on the main looper; a click on the placeholder and the dialog's dismissal (hidden) are
 * reported too. A shown ad is used up, and needs a new load.
 * The placeholder shows no splash and no automatic interstitial, so there is nothing to disable.
 */
public class StartAppAd extends Ad {

    private final Context context;
    private boolean ready = false;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public boolean loadAd(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!StartAppSDK.hasAppId()) {
                listener.onFailedToReceiveAd(this);
                return;
            }
            this.ready = true;
            listener.onReceiveAd(this);
        });
        return true;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean showAd(AdDisplayListener listener) {
        if (!this.ready) {
            return false;
        }
        this.ready = false;
        TextView view = new TextView(this.context);
        view.setText("StartApp");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2E7D32);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> listener.adClicked(this));
        Dialog dialog = new Dialog(this.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.adHidden(this));
        dialog.show();
        new Handler(Looper.getMainLooper()).post(() -> listener.adDisplayed(this));
        return true;
    }
}
