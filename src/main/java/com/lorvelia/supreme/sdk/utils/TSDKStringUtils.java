/*
 * Null-safe string helpers, and number parsing that returns 0 on failure.
 */
package com.lorvelia.supreme.sdk.utils;

import android.text.TextUtils;

public final class TSDKStringUtils {

    private TSDKStringUtils() {
    }

    /**
     * Only null is replaced; "" comes back unchanged.
     */
    public static String getNotNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * str, or defaultValue when str is null or empty
     */
    public static String getNotNullString(String str, String defaultValue) {
        // Unlike the one-argument form, an empty string is replaced too.
        return TextUtils.isEmpty(str) ? defaultValue : str;
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }

    /**
     * 解析失败（null、空串、非数字）时返回 0
     */
    public static int parseInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // Trimming lets " 42 " parse as 42. An out-of-range value such as "3000000000" throws
            // and gives 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 解析失败（null、空串、非数字）时返回 0
     */
    public static float parseFloat(String str) {
        if (str == null) {
            return 0f;
        }
        try {
            // Example: "1e3" gives 1000.0. An out-of-range value such as "1e50" gives Infinity,
            // not 0.
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
