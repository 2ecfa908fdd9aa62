package com.mirovo.tmui.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Size conversions.
 */
public class TMUIDisplayHelper {
    /** dp to px with the system display density, rounded. */
    public static int dpToPx(int dp) {
        // +0.5 rounds to the nearest px, e.g. 3 dp at density 2.625 is 7.875, which gives 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** dp to px with the given context's display density, rounded. */
    public static int dp2px(Context context, int dp) {
        // Uses the context's resources, whose density can differ from the system's.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
