/*
 * Stores and loads objects as JSON in one private SharedPreferences file, under a lazily created
 * singleton that holds the Gson instance and the preferences. getSp opens the preferences on first
 * use with the Utils application when init was never called.
 */
package com.lorvelia.supreme.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Object cache over SharedPreferences: one entry a class, keyed by the class name, holding the
 * object as JSON. init(Context) is the SDK utilities' start: it also hands the application to
 * Utils.
 */
public class TSDKOrmSpCache {

    private static final String SP_NAME = "tsdk_orm_sp_cache";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile TSDKOrmSpCache sInstance;

    private final Gson mGson = new Gson();
    private SharedPreferences mSp;

    TSDKOrmSpCache() {
    }

    public static TSDKOrmSpCache getInstance() {
        if (sInstance == null) {
            synchronized (TSDKOrmSpCache.class) {
                if (sInstance == null) {
                    sInstance = new TSDKOrmSpCache();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        // Utils gets the application only when the application context really is an Application.
        if (app instanceof Application) {
            Utils.init((Application) app);
        }
        mSp = app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取缓存的对象，没有或无法解析时返回 null
     */
    public <T> T getCache(Class<T> clazz) {
        // The key is the fully qualified name of the requested class, so an object saved as a
        // subclass is not found by its superclass.
        String json = getSp().getString(clazz.getName(), null);
        if (json == null) {
            return null;
        }
        try {
            return mGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 缓存对象，按其类名覆盖同类的旧值
     */
    public void putCache(Object value) {
        // apply updates the in-memory map at once and writes to disk in the background.
        getSp().edit().putString(value.getClass().getName(), mGson.toJson(value)).apply();
    }

    private SharedPreferences getSp() {
        if (mSp == null) {
            // Without an earlier init, this both opens the preferences and runs the init steps on
            // the Utils application.
            init(Utils.getApp());
        }
        return mSp;
    }
}
