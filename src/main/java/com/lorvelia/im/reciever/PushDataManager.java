/*
 * Reads the extras of an intent opened from a push notification and, when a handler finds the
 * marker fields of a supported push channel, schedules navigation to the message center route
 * after a delay. handleData runs every handler in a fixed order over the same extras, and for one
 * channel it picks either the Harmony or the Android handler. All the handlers feed gotoMsgCenter,
 * which shares one main-thread Handler. Because each scheduling clears the one pending before it,
 * several matching handlers still lead to a single navigation.
 */
package com.lorvelia.im.reciever;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvelia.im.TSDKIMKit;

import io.rong.push.PushType;

/**
 * 处理点击推送到message页面
 */
public class PushDataManager {
    /**
     * Delay in milliseconds before navigating to the message center.
     */
    private static final int TIME = 1500;
    /**
     * Bound to the main looper so the navigation runs on the UI thread and a pending post can be
     * cancelled by the next call.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void handleData(Intent intent) {
        // Any exception ends the remaining handlers at once and is only printed; for example,
        // getExtras() returning null throws on the first handler. Handlers that ran before the
        // exception keep their effect.
        try {
            Log.d("to8to_im", "getData:start ");
            handleViVo(intent);
            handleXiaoMI(intent);
            handleMeiZu(intent);
            if (isHarmonyOS()) {
                handleHWByHarmony(intent);
            } else {
                handleHWByAndroid(intent);
            }
            handleOPPO(intent);
            Log.d("to8to_im", "getData:end ");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void handleViVo(Intent intent) {
        Bundle extras = intent.getExtras();
        // The marker is read both as a string and as an int. A Bundle read with the wrong type
        // returns the default, and the key being present is enough on its own to match.
        boolean containsKey = extras.containsKey("vivo_push_messageId");
        String vivo_push_messageId = extras.getString("vivo_push_messageId", "");
        int vivo_push_messageId_id = extras.getInt("vivo_push_messageId", -1);
        Log.d("to8to_im", "handleViVo: " + vivo_push_messageId + " -- " + vivo_push_messageId_id + " -- " + containsKey);
        //Vivo推送
        if (!TextUtils.isEmpty(vivo_push_messageId) || vivo_push_messageId_id > 0 || containsKey) {
            gotoMsgCenter();
        }
    }

    private static void handleXiaoMI(Intent intent) {
        String pushType = intent.getExtras().getString("pushType", "");
        Log.d("to8to_im", "handleXiaoMI: " + pushType);
        //小米推送
        if (!TextUtils.isEmpty(pushType) && PushType.XIAOMI.getName().equals(pushType)) {
            gotoMsgCenter();
        }
    }

    private static void handleMeiZu(Intent intent) {
        String pushType = intent.getExtras().getString("pushType", "");
        Log.d("to8to_im", "handleMeiZu: " + pushType);
        //魅族推送
        if (!TextUtils.isEmpty(pushType) && PushType.MEIZU.getName().equals(pushType)) {
            gotoMsgCenter();
        }
    }


    private static void handleHWByHarmony(Intent intent) {
        Bundle extras = intent.getExtras();
        String _push_msgid = extras.getString("_push_msgid", "");
        boolean containsKey = extras.containsKey("_push_msgid");
        Log.d("to8to_im", "handleXiaoHWByHarmony: " + _push_msgid + " -- " + containsKey);
        //鸿蒙推送
        if (!TextUtils.isEmpty(_push_msgid) || containsKey) {
            gotoMsgCenter();
        }
    }

    private static void handleHWByAndroid(Intent intent) {
        Bundle extras = intent.getExtras();
        String options = extras.getString("options", "");
        boolean containsKeyOptions = extras.containsKey("options");
        Log.d("to8to_im", "handleXiaoHWByAndroid: " + containsKeyOptions);
        //华为安卓推送
        if (!TextUtils.isEmpty(options) && containsKeyOptions && options.contains("rc") && options.contains("conversationType")) {
            gotoMsgCenter();
        }
    }

    private static void handleOPPO(Intent intent) {
        Bundle extras = intent.getExtras();
        String appId = extras.getString("appId", "");
        String sdkVersion = extras.getString("sdkVersion", "");
        boolean containsKey = extras.containsKey("appId");
        boolean containsKeySdkVersion = extras.containsKey("sdkVersion");
        Log.d("to8to_im", "handleXiaoOPPO: " + appId + " -- " + sdkVersion);
        //OPPO推送
        if ((!TextUtils.isEmpty(appId)) && (!TextUtils.isEmpty(sdkVersion)) || (containsKey && containsKeySdkVersion)) {
            gotoMsgCenter();
        }
    }

    private static void gotoMsgCenter() {
        Log.d("to8to_im", "gotoMsgCenter");
        // Clearing first means repeated calls within the 1500 ms window collapse into one
        // navigation, scheduled from the last call.
        HANDLER.removeCallbacksAndMessages(null);
        HANDLER.postDelayed(() -> ARouter.getInstance().build("/tim/TMsgCenterActivity").navigation(), TIME);
    }

    public static boolean isHarmonyOS() {
        try {
            // getIdentifier returns 0 when the system has no such string, and getString(0) then
            // throws; the catch turns that into false.
            int brandResId = Resources.getSystem().getIdentifier("config_os_brand", "string", "android");
            return TSDKIMKit.context.getString(brandResId).equals("harmony");
        } catch (Exception e) {
            Log.d("to8to_im", "isHarmony Exception" + e.getLocalizedMessage());
            return false;
        }
    }
}
