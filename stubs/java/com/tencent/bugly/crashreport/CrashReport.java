// Stand-in for Tencent Bugly's crash report SDK (a crash-reporting service, not rebuilt): it keeps
// the app id and strategy it was started with and logs the exceptions posted to it.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {
    private static String appId;
    private static UserStrategy strategy;

    public static void initCrashReport(Context context, String id, boolean isDebug, UserStrategy userStrategy) {
        // No crash handler is installed, so app crashes are neither caught nor reported, unlike
        // Bugly.
        appId = id;
        strategy = userStrategy;
    }

    public static boolean isInited() {
        return appId != null;
    }

    public static void postException(int category, String errorType, String errorMsg, String stack, Map<String, String> extraInfo) {
        if (appId == null) {
            return;
        }
        if (strategy != null && strategy.callback != null) {
            // The crash service never hands its callback null: a missing value comes as empty text.
            strategy.callback.onCrashHandleStart(category, orEmpty(errorType), orEmpty(errorMsg), orEmpty(stack));
        }
        Log.e("CrashReport", category + " " + errorType + ": " + errorMsg + "\n" + stack);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static class UserStrategy {
        CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
            callback = crashHandleCallback;
        }
    }

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}
