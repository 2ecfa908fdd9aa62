package com.mirovo.tmui.util;

import android.content.Context;

import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;

public class ToolUtil {
    public static int dpToPx(Context context, float f) {
        return TSDKDensityUtils.dip2px(context, f);
    }
    /**
     * Get a text offset that depends on the screen density.
     *
     * @param context Context instance.
     * @return Text offset. The base unit is pixel.
     */
    public static float getTextOffset(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        float result = 0;
        if (density < 1) {  // ldpi
            result = 2.4f;
        } else if (1 <= density && density < 2f) {  // mdpi, hdpi
            result = 4f;
        } else if (2f <= density && density < 3f) {  // xhdpi
            result = 6f;
        } else if (density >= 3f) {  // xxhdpi and over
            // Scales with density from 3 upward. Density 3 gives 7.5px, above the fixed 6px below
            // it. Density 1.5 gives 4px.
            result = 2.5f * density;
        }
        return result;
    }
}
