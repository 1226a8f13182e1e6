/*
 * Each constant pairs a width and a height in dp, which toDimensions turns into pixels for a given
 * context.
 */
package com.bribetra.sdk.model.ad;

import android.content.Context;

import com.bribetra.sdk.model.AdDimensions;
import com.bribetra.sdk.util.display.DisplayUtils;

/** Banner sizes of the AerServ and StartApp adapters; AUTO lets the adapter pick. */
public enum BannerSize {
    /**
     * BANNER_AUTO carries 0 by 0, so toDimensions gives whatever dpToPx returns for zero rather
     * than a real size; a caller must check for AUTO before asking for pixels.
     */
    BANNER_AUTO(0, 0),
    BANNER_320x50(320, 50),
    BANNER_300x250(300, 250),
    BANNER_728x90(728, 90);

    private final int widthDp;
    private final int heightDp;

    BannerSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public AdDimensions toDimensions(Context context) {
        return new AdDimensions(DisplayUtils.dpToPx(context, this.widthDp), DisplayUtils.dpToPx(context, this.heightDp));
    }
}
