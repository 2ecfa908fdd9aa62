package com.lorvelia.supreme.sdk.net.utils;

import android.util.Log;

/** Logging of the network SDK, off until TSDKHttpEngine.openLog(true). */
public class LogUtil {
    private static boolean sOpen;

    public static void openLog(boolean open) {
        sOpen = open;
    }

    public static void e(String tag, String msg) {
        if (sOpen) {
            // String.valueOf turns a null message into "null", since Log.e does not accept a null
            // message.
            Log.e(tag, String.valueOf(msg));
        }
    }
}
