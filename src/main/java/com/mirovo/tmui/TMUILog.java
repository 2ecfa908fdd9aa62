package com.mirovo.tmui;

import android.util.Log;

/**
 * Log helper of the UI library.
 */
public class TMUILog {
    /**
     * Warning level, with the tag exactly as given and no prefix.
     */
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
