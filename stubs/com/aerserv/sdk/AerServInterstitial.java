/* Plain stand-in for the AerServ SDK (ad services are not rebuilt): see README. */
package com.aerserv.sdk;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An interstitial, loaded as soon as it is made, shown as a full-screen dialog holding a plain
 * placeholder. A shown ad is used up.
 */
public class AerServInterstitial {

    private final AerServConfig config;
    private boolean loaded = false;

    public AerServInterstitial(AerServConfig config) {
        this.config = config;
        config.load(() -> this.loaded = true);
    }

    public void show() {
        if (!this.loaded) {
            return;
        }
        this.loaded = false;
        TextView view = new TextView(this.config.context);
        view.setText("AerServ");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF00796B);
        view.setGravity(Gravity.CENTER);
        Dialog dialog = new Dialog(this.config.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
    }

    public void kill() {
        this.config.listener = null;
        this.loaded = false;
    }
}
