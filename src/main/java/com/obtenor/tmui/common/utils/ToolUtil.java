/*
 * Converts dp to whole pixels with TSDKDensityUtils, and the int cast drops the fraction, so 10.7
 * px becomes 10.
 */
package com.obtenor.tmui.common.utils;

import android.content.Context;

import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;

public class ToolUtil {
    /**
     * dp转像素px
     */
    public static int dpToPx(Context context, float dp) {

        return (int) TSDKDensityUtils.dip2px(context,dp);
    }
}
