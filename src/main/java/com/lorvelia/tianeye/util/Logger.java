/*
 * Sends debug messages to logcat under the tag "TianEye." plus the given tag, but only for
 * behaviors that TianEye currently enables. The varargs form runs String.format first and then
 * logs at DEBUG priority through the priority form.
 */
package com.lorvelia.tianeye.util;

import android.util.Log;

import com.lorvelia.tianeye.TianEye;

/**
 * Writes debug output to logcat for the behaviors that {@link TianEye#isLoggingBehaviorEnabled}
 * allows.
 */
public class Logger {

    private static final String LOG_TAG_BASE = "TianEye.";

    public static void log(LogBehavior behavior, String tag, String format, Object... args) {
        if (TianEye.isLoggingBehaviorEnabled(behavior)) {
            log(behavior, Log.DEBUG, tag, String.format(format, args));
        }
    }

    public static void log(LogBehavior behavior, int priority, String tag, String string) {
        if (TianEye.isLoggingBehaviorEnabled(behavior)) {
            Log.println(priority, LOG_TAG_BASE + tag, string);
        }
    }
}
