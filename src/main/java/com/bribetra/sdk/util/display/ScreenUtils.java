/*
 * Forwards both calls unchanged to DisplayUtils, so each result is a pixel dimension divided by
 * the display density.
 */
package com.bribetra.sdk.util.display;

import android.content.Context;

/** Screen size in dp, as the Avocarrot adapter asks for it. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static double getScreenWidthDp(Context context) {
        return DisplayUtils.getScreenWidthDp(context);
    }

    public static double getScreenHeightDp(Context context) {
        return DisplayUtils.getScreenHeightDp(context);
    }
}
