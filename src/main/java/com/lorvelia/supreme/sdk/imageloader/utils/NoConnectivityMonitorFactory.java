package com.lorvelia.supreme.sdk.imageloader.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

/**
 * A connectivity monitor that watches nothing, so Glide registers no network callback for the app.
 */
public class NoConnectivityMonitorFactory implements ConnectivityMonitorFactory {

    /**
     * From Android 7.0 the monitor registers a network callback, and an app may hold only a limited number of them;
     * the image loader gives its share up there.
     */
    public static boolean needDisableNetCheck() {
        // Android 7.0 is API level 24. Older releases keep Glide's default monitor.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @NonNull
    @Override
    public ConnectivityMonitor build(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        // All methods are empty, so the listener is never called and Glide never restarts requests
        // when the network returns.
        return new ConnectivityMonitor() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onDestroy() {
            }
        };
    }
}
