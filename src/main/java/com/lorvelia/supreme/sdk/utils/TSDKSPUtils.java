/*
 * Wraps one private SharedPreferences file per call, with no caching of wrappers. Reads return the
 * given default, or "" or 0 without one, and writes go through apply.
 */
package com.lorvelia.supreme.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences of one file: getInstance() the SDK's default file, getInstance(name) a
 * named one. A missing string reads as "", a missing long as 0.
 */
public final class TSDKSPUtils {

    /**
     * Also used for null or empty names.
     */
    private static final String DEFAULT_SP_NAME = "tsdk_sp";

    private final SharedPreferences mSp;

    private TSDKSPUtils(String spName) {
        mSp = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static TSDKSPUtils getInstance() {
        return getInstance(DEFAULT_SP_NAME);
    }

    public static TSDKSPUtils getInstance(String spName) {
        // Example: getInstance("") and getInstance() open the same file.
        return new TSDKSPUtils(TextUtils.isEmpty(spName) ? DEFAULT_SP_NAME : spName);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * defaultValue is returned only when the key is missing.
     */
    public String getString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return mSp.getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply makes the value readable at once and writes the file in the background.
        mSp.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    /**
     * Same as putString.
     */
    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}
