/*
 * Each constant holds a size in dp; toDimensions converts both sides to pixels for the context
 * given.
 */
package com.bribetra.sdk.model.display;

import android.content.Context;

import com.bribetra.sdk.model.Dimensions;
import com.bribetra.sdk.util.display.DisplayUtils;

/** Banner formats of the Facebook adapter; AUTO lets the adapter pick by screen width. */
public enum BannerFormat {
    /**
     * BANNER_AUTO is stored as 0 by 0, so converting it yields dpToPx of zero rather than a real
     * size; the adapter's screen-width choice must happen before any conversion.
     */
    BANNER_AUTO(0, 0),
    BANNER_320x50(320, 50),
    BANNER_300x250(300, 250),
    BANNER_728x90(728, 90);

    private final int widthDp;
    private final int heightDp;

    BannerFormat(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public Dimensions toDimensions(Context context) {
        return new Dimensions(DisplayUtils.dpToPx(context, this.widthDp), DisplayUtils.dpToPx(context, this.heightDp));
    }
}
