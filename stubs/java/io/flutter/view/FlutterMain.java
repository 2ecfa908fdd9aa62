// Stand-in for Flutter's (v1) FlutterMain loader. There are no Flutter assets to load here; it only
// keeps the order the real loader demands (start before ensure).
package io.flutter.view;

import android.content.Context;

public final class FlutterMain {
    private static boolean started;

    private FlutterMain() {
    }

    public static void startInitialization(Context applicationContext) {
        started = true;
    }

    public static void ensureInitializationComplete(Context applicationContext, String[] args) {
        if (!started) {
            throw new IllegalStateException("ensureInitializationComplete must be called after startInitialization");
        }
    }
}
