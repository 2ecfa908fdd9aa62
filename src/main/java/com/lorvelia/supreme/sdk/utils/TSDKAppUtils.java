/*
 * Gives the package name of the application context from Utils.getApp().
 */
package com.lorvelia.supreme.sdk.utils;

public final class TSDKAppUtils {

    private TSDKAppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }
}
