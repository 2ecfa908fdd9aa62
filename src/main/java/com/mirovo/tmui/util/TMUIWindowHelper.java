/*
 * Sets a window's type by API level: TYPE_TOAST on API 19 and above, and TYPE_PHONE below that.
 */
package com.mirovo.tmui.util;

import android.os.Build;
import android.view.WindowManager;

public class TMUIWindowHelper {


    public static void setWindowType(WindowManager.LayoutParams mWindowParams) {
        if (Build.VERSION.SDK_INT >= 19) {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }
}
