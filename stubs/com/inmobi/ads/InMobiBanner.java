/* Plain stand-in for the InMobi SDK (ad services are not rebuilt): see README. */
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A banner whose creative is a plain placeholder: the network's name on its colour. The load is
 * answered on the main looper; a click on the view is reported as an interaction.
 */
public class InMobiBanner extends TextView {

    public interface BannerAdListener {

        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }

    private final long placementId;
    private BannerAdListener listener = null;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main looper with no network request, while the real banner fetches a
     * creative.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerAdListener l = this.listener;
            if (l == null) {
                return;
            }
            if (this.placementId <= 0) {
                l.onAdLoadFailed(this, new InMobiAdRequestStatus(
                        InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "No placement id"));
                return;
            }
            setText("InMobi");
            setTextColor(Color.WHITE);
            setBackgroundColor(0xFF6A1B9A);
            setGravity(Gravity.CENTER);
            setOnClickListener(v -> {
                if (this.listener != null) {
                    this.listener.onAdInteraction(this, new HashMap<>());
                }
            });
            l.onAdLoadSucceeded(this);
        });
    }
}
