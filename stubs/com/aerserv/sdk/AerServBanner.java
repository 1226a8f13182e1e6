/* Plain stand-in for the AerServ SDK (ad services are not rebuilt): see README. */
package com.aerserv.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A banner whose creative is a plain placeholder: the network's name on its colour. configure
 * loads it; it stays hidden until show.
 */
public class AerServBanner extends TextView {

    private AerServConfig config = null;

    public AerServBanner(Context context) {
        super(context);
        setVisibility(View.INVISIBLE);
    }

    public void configure(AerServConfig config) {
        this.config = config;
        config.load(() -> {
            setText("AerServ");
            setTextColor(Color.WHITE);
            setBackgroundColor(0xFF00796B);
            setGravity(Gravity.CENTER);
        });
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void kill() {
        if (this.config != null) {
            this.config.listener = null;
        }
        setVisibility(View.GONE);
    }
}
