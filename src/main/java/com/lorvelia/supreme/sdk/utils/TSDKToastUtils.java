/*
 * Shows a short toast over the application that Utils supplies, either right away on the main
 * thread or posted to the main looper from any other thread.
 */
package com.lorvelia.supreme.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts over the application, from any thread; empty texts show nothing.
 */
public final class TSDKToastUtils {

    private TSDKToastUtils() {
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable showToast = () -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
        // Toast needs a looper thread, so callers off the main thread have the toast posted to the
        // main looper instead of shown in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showToast);
        }
    }
}
