/*
 * Each constant keeps its size in dp; toAdSize returns a new pixel AdSize for the context it is
 * given.
 */
package com.bribetra.sdk.model.format;

import android.content.Context;

import com.bribetra.sdk.model.AdSize;
import com.bribetra.sdk.util.display.DisplayUtils;

/** Banner sizes of the Avocarrot adapter; AUTO lets the adapter pick by screen size. */
public enum BannerSizeType {
    /**
     * BANNER_AUTO holds 0 by 0, so toAdSize gives dpToPx of zero for both sides; callers have to
     * handle AUTO before they convert.
     */
    BANNER_AUTO(0, 0),
    BANNER_320x50(320, 50),
    BANNER_300x250(300, 250),
    BANNER_728x90(728, 90);

    private final int widthDp;
    private final int heightDp;

    BannerSizeType(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public AdSize toAdSize(Context context) {
        return new AdSize(DisplayUtils.dpToPx(context, this.widthDp), DisplayUtils.dpToPx(context, this.heightDp));
    }
}
