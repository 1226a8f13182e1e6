/*
 * A frame layout that also carries its slot's load state: Banner.load cancels the pending load
 * before starting a new one, and destroys the shown network's banner when a new one loads.
 */
package com.bribetra.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bribetra.sdk.model.mediation.NetworkConfig;

/** The place of a banner in the app's layouts; BribeTra.Banner.load fills it. */
public class BannerView extends FrameLayout {

    /** The load under way, if any. */
    OrderedLoad pending = null;
    /** The network whose banner is shown, if any. */
    NetworkConfig network = null;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
