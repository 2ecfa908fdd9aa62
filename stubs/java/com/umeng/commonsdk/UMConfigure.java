// Stand-in for Umeng's common SDK (an analytics service, not rebuilt): it keeps the key and channel
// it was given and whether it was pre-initialised and initialised.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;
    private static boolean preInited;
    private static boolean inited;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInited = true;
    }

    /**
     * Only records the key and channel, and ignores deviceType and pushSecret; Umeng's init also
     * starts its SDK.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        inited = true;
        if (logEnabled) {
            Log.i("UMConfigure", "init " + key + " channel " + channelName);
        }
    }

    public static boolean isPreInit() {
        return preInited;
    }

    public static boolean getInitStatus() {
        return inited;
    }
}
