/*
 * Makes a Toast from the application context of the given context, so the toast holds no Activity.
 */
package com.mirovo.tmui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast of the UI library.
 */
public class TMUIToast {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
