/*
 * Writes a debug line to the Android log, turning a null message into the text null.
 */
package com.lorvelia.im.utils;

import android.util.Log;

public class IMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
