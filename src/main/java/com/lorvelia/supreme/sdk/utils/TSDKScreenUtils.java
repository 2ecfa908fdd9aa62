/*
 * Gives the full screen width and height in px.
 */
package com.lorvelia.supreme.sdk.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Size of the whole screen in px, system bars included.
 */
public final class TSDKScreenUtils {

    private TSDKScreenUtils() {
    }

    public static int getScreenWidth() {
        Point size = getScreenSize();
        // Falls back to the resources' display metrics when no window manager is available.
        return size != null ? size.x : Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        Point size = getScreenSize();
        return size != null ? size.y : Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    private static Point getScreenSize() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        Point point = new Point();
        // getRealSize measures the default display with system bars included.
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
