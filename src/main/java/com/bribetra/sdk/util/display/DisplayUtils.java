/*
 * Converts between screen pixels and density-independent pixels using the context's
 * DisplayMetrics.
 */
package com.bribetra.sdk.util.display;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen measures of a context's display. */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static double getScreenWidthDp(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // Int pixels are divided by the float density: 1080 px at density 2.625 gives about 411.4
        // dp.
        return metrics.widthPixels / metrics.density;
    }

    public static double getScreenHeightDp(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.heightPixels / metrics.density;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, giving 26.
        return Math.round(dp * getDisplayMetrics(context).density);
    }
}
