/*
 * Converts dp to px with the display density of the app's resources or of a given context.
 */
package com.lorvelia.supreme.sdk.utils;

import android.content.Context;

public final class TSDKDensityUtils {

    private TSDKDensityUtils() {
    }

    public static int dip2px(int dpValue) {
        return dip2px((float) dpValue);
    }

    public static int dip2px(float dpValue) {
        return dip2px(Utils.getApp(), dpValue);
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest px. Example: 10 dp at density 2.75
        // gives 27.5 + 0.5, which is 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
