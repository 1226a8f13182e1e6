/* Plain stand-in for the StartApp SDK (ad services are not rebuilt): see README. */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * A banner, loaded as soon as it is made, whose creative is a plain placeholder: the network's
 * name on its colour. The load is answered on the main looper; a click on the view is reported as
 * a click.
 */
public class Banner extends TextView {

    private BannerListener listener;

    public Banner(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerListener l = this.listener;
            if (l == null) {
                return;
            }
            if (!StartAppSDK.hasAppId()) {
                l.onFailedToReceiveAd(this);
                return;
            }
            setText("StartApp");
            setTextColor(Color.WHITE);
            setBackgroundColor(0xFF2E7D32);
            setGravity(Gravity.CENTER);
            setOnClickListener(v -> {
                if (this.listener != null) {
                    this.listener.onClick(this);
                }
            });
            l.onReceiveAd(this);
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void showBanner() {
        setVisibility(VISIBLE);
    }
}
