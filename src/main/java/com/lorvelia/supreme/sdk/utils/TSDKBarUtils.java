/*
 * Reads the status and navigation bar heights from the framework's own dimension resources.
 */
package com.lorvelia.supreme.sdk.utils;

import android.content.res.Resources;

/**
 * Heights of the system bars, in px, from the framework's dimensions.
 */
public final class TSDKBarUtils {

    private TSDKBarUtils() {
    }

    public static int getStatusBarHeight() {
        return getSystemDimension(Utils.getApp().getResources(), "status_bar_height");
    }

    public static int getNavBarHeight() {
        return getSystemDimension(Utils.getApp().getResources(), "navigation_bar_height");
    }

    static int getSystemDimension(Resources resources, String name) {
        // The lookup is by name in the "android" package. An id of 0 means the dimension is not
        // defined, and the height is then 0.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
