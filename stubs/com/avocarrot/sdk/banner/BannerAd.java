/* Plain stand-in for the Avocarrot SDK (ad services are not rebuilt): see README. */
package com.avocarrot.sdk.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avocarrot.sdk.banner.listeners.BannerAdCallback;

/**
 * A banner whose creative is a plain placeholder put into the container it was loaded into. The
 * load is answered on the main looper; a click on the placeholder is reported as a click.
 */
public class BannerAd {

    private BannerAdCallback callback;
    private boolean ready = false;

    BannerAd(BannerAdCallback callback) {
        this.callback = callback;
    }

    void load(Activity activity, String placementId, ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.callback == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                this.callback.onAdFailedToLoad("request_error");
                return;
            }
            TextView view = new TextView(activity);
            view.setText("Avocarrot");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFFE65100);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> {
                if (this.callback != null) {
                    this.callback.onAdClicked();
                }
            });
            container.removeAllViews();
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.ready = true;
            // No impression is ever reported for the banner here; the Avocarrot SDK also reports
            // impressions.
            this.callback.onAdLoaded();
        });
    }

    /**
     * The placeholder never refreshes, so there is nothing to turn on or off.
     */
    public void setAutoRefreshEnabled(boolean enabled) {
    }

    public boolean isReady() {
        return this.ready;
    }

    public void onActivityDestroyed() {
        this.callback = null;
        this.ready = false;
    }
}
