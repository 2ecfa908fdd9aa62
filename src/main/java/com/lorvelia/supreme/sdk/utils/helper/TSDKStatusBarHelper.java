/*
 * Makes an activity's window draw its content under a transparent status bar, switches the bar's
 * icons and text between dark and light, and reads the bar's height from the platform's resources.
 * Both flag methods work on the window's decor view and read its current system UI flags first.
 * They then OR in or clear only their own bits, so other system UI flags already set are kept.
 */
package com.lorvelia.supreme.sdk.utils.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of an activity: transparent with the content drawn under it, and the colour of its
 * icons and text.
 */
public final class TSDKStatusBarHelper {

    private TSDKStatusBarHelper() {
    }

    /**
     * 状态栏全透明，内容延伸到状态栏下
     */
    public static void translucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and system bar backgrounds enabled before
        // setStatusBarColor has any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * @param isLight true 为浅色状态栏（黑色字体和图标），false 为白色字体和图标
     */
    public static void setLightStatusBar(Activity activity, boolean isLight) {
        // The light status bar flag exists from API 23 (M) on; below that, or with a null
        // activity, the bar is left unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isLight) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static int getStatusbarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // reported as 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
