/*
 * Each constant stores a size in dp and converts it to pixels on request for the context it is
 * given.
 */
package com.bribetra.sdk.model.ad;

import android.content.Context;

import com.bribetra.sdk.model.AdSize;
import com.bribetra.sdk.util.display.DisplayUtils;

/** Banner format of the InMobi and myTarget adapters. */
public enum AdFormat {
    BANNER_320x50(320, 50);

    private final int widthDp;
    private final int heightDp;

    AdFormat(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public AdSize toAdSize(Context context) {
        // Both sides go through DisplayUtils.dpToPx with the same context, and each call builds a
        // new AdSize; nothing is cached.
        return new AdSize(DisplayUtils.dpToPx(context, this.widthDp), DisplayUtils.dpToPx(context, this.heightDp));
    }
}
