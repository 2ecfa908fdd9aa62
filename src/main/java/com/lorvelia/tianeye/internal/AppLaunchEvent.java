/*
 * Launch event, reported at most once per process from the first activity created. Its source and
 * extra data come from that activity's intent extras under "launch_from" and "launch_data"; an
 * absent or empty extra falls back to the static defaults, and a null activity uses "desktop" with
 * no data. The two values are written into the event's bundle only when it is serialised.
 */
package com.lorvelia.tianeye.internal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvelia.tianeye.TianEye;
import com.lorvelia.tianeye.event.AppEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动事件
 */
public class AppLaunchEvent extends AppEvent {

    public static final String LAUNCH_FROM = "launch_from";

    public static final String LAUNCH_FROM_PUSH = "push";

    public static final String LAUNCH_FROM_APP = "app";

    public static final String LAUNCH_FROM_DESKTOP = "desktop";

    /**
     * 启动事件的附加数据的key，从启动activity的intent extras中读取
     */

    public static final String LAUNCH_DATA = "launch_data";
    /**
     * Fallback values used when the launching intent has no such extra; they must be set before
     * the first activity is created to have any effect.
     */
    public static String staticLaunchData;
    public static String staticLaunchFrom = "desktop";

    /**
     * Set before the event is reported, so even a failed report suppresses all later attempts; it
     * is neither volatile nor synchronised.
     */
    private static boolean isLaunchApp;

    private String launchFrom = LAUNCH_FROM_DESKTOP;

    private String launchData;

    private AppLaunchEvent() {
        super("appLaunch");
    }

    public static AppLaunchEvent build() {
        return new AppLaunchEvent();
    }

    public static void logEvent(Activity activity) {
        //启动事件只上报一次
        if (isLaunchApp) return;
        isLaunchApp = true;

        String launchData = null;
        String launchFrom = LAUNCH_FROM_DESKTOP;
        // With a null activity the static fallbacks are not consulted: the event gets "desktop"
        // and null data.
        if (activity != null) {
            launchData = getLaunchData(activity);
            launchFrom = getLaunchFrom(activity);
        }

        AppLaunchEvent appLaunchEvent = AppLaunchEvent.build()
                .setLaunchData(launchData)
                .setLaunchFrom(launchFrom);

        TianEye.getInstance().reportEvent(appLaunchEvent);
    }

    private static String getLaunchData(Activity activity) {
        Bundle bundle = activity.getIntent().getExtras();
        // An empty-string extra counts as missing, so {"launch_data": ""} falls back to
        // staticLaunchData.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(LAUNCH_DATA))) {
            return bundle.getString(LAUNCH_DATA);
        } else {
            return staticLaunchData;
        }
    }

    private static String getLaunchFrom(Activity activity) {
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(LAUNCH_FROM))) {
            return bundle.getString(LAUNCH_FROM);
        } else {
            return staticLaunchFrom;
        }
    }

    private AppLaunchEvent setLaunchData(String launchData) {
        this.launchData = launchData;
        return this;
    }

    private AppLaunchEvent setLaunchFrom(String launchFrom) {
        this.launchFrom = launchFrom;
        return this;
    }

    /**
     * The two fields are copied into the bundle on every call, so a later setter call followed by
     * another getJSONObject overwrites the earlier values; a JSONException yields null.
     */
    @Override
    public JSONObject getJSONObject() {
        try {
            // 加入启动事件的附带属性
            putString(AppLaunchEvent.LAUNCH_FROM, launchFrom);
            putString(AppLaunchEvent.LAUNCH_DATA, launchData);
            return getJSONObjectForAppEvent(eventName, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
