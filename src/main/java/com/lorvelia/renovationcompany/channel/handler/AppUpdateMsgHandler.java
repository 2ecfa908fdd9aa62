/*
 * Handles the upgrade call by opening UpgradeActivity with Flutter's arguments attached as the
 * extra "args", then replies null without waiting for that screen.
 */
package com.lorvelia.renovationcompany.channel.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvelia.renovationcompany.MyApplication;
import com.lorvelia.renovationcompany.activity.UpgradeActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;

/**
 * 升级
 */
public class AppUpdateMsgHandler implements TMethodChannelHandler {
    private static Dialog updateDialog;

    @Override
    public void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
            Log.i("upgrade",methodCall.arguments.toString());
        Intent intent = new Intent(MyApplication.getContext(), UpgradeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The cast needs Serializable arguments, which the HashMap and ArrayList values of
        // Flutter's standard codec are; any other type throws ClassCastException.
        intent.putExtra("args", (Serializable)methodCall.arguments);
        // Starts through MyApplication.currentActivity, not the context passed in.
        MyApplication.currentActivity.startActivity(intent);
        result.success(null);
    }
}
