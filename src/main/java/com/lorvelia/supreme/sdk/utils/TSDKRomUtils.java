/*
 * Tells whether the device's manufacturer or brand matches one fixed name, ignoring case.
 */
package com.lorvelia.supreme.sdk.utils;

import android.os.Build;

public final class TSDKRomUtils {

    private TSDKRomUtils() {
    }

    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || "meizu".equalsIgnoreCase(Build.BRAND);
    }
}
