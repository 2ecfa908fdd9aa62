package com.lorvelia.supreme.sdk.utils;

import android.app.Application;

/**
 * Holds the Application that the SDK utilities work with. The app hands it in through
 * TSDKOrmSpCache.init(Context); when nothing was handed in, or the process runs another
 * application, the current application is taken from the framework. Registering an
 * application also starts the top-activity tracking of TSDKActivityUtils, which forgets the
 * activities of an application registered before.
 */
public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        // A repeat of the stored application returns early, so the lifecycle callbacks are
        // registered once per application. A null from the framework keeps the stored one.
        if (app == null || app == sApp) {
            return;
        }
        sApp = app;
        TSDKActivityUtils.clear();
        app.registerActivityLifecycleCallbacks(TSDKActivityUtils.LIFECYCLE_CALLBACKS);
    }

    public static Application getApp() {
        // Each call checks the framework's current application, so a process now running another
        // application switches to it.
        init(currentApplication());
        return sApp;
    }

    private static Application currentApplication() {
        try {
            // Read by reflection. Any failure gives null, and then the stored application stays.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
