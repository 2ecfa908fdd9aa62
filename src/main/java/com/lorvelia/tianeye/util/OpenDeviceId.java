package com.lorvelia.tianeye.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's own device id ("first id"): a random id made on the first run and kept in the
 * preferences, so it stays the same until the app's data is cleared.
 */
public class OpenDeviceId {

    private static final String SP_NAME = "tianeye_device";
    private static final String KEY_FIRST_ID = "first_id";

    /**
     * volatile, with a synchronized getter, so the id is read or made at most once per process and
     * seen by all threads.
     */
    private static volatile String deviceId;

    /** Loads (or makes) the id before the SDK starts, so the first report header can carry it. */
    public static void initEntry(Application application) {
        getDeviceId(application);
    }

    public static synchronized String getDeviceId(Context context) {
        // A null context returns the cached id, or null when nothing was loaded yet.
        if (deviceId == null && context != null) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            deviceId = sp.getString(KEY_FIRST_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                // apply() persists in the background; this process keeps using the cached copy.
                sp.edit().putString(KEY_FIRST_ID, deviceId).apply();
            }
        }
        return deviceId;
    }
}
