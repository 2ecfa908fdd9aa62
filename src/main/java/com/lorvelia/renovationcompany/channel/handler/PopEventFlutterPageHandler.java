/*
 * Closes the second Flutter page when Dart asks, and only when that page is the one in front.
 */
package com.lorvelia.renovationcompany.channel.handler;

import android.content.Context;

import com.lorvelia.renovationcompany.MyApplication;
import com.lorvelia.renovationcompany.flutter.EventFlutterActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Dart's last page in the second Flutter page was popped: that page (EventFlutterActivity) closes.
 */
public class PopEventFlutterPageHandler implements TMethodChannelHandler {
    @Override
    public void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        // The check is on the activity in front, so if another screen sits over the
        // EventFlutterActivity, nothing is finished.
        if (MyApplication.currentActivity instanceof EventFlutterActivity) {
            MyApplication.currentActivity.finish();
        }
        // Dart gets the same empty answer whether or not a page was closed.
        result.success(null);
    }
}
