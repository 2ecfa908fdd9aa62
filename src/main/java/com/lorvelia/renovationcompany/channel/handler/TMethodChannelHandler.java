package com.lorvelia.renovationcompany.channel.handler;

import android.content.Context;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Handles one method of the app's channels (main, route, call), looked up by FlutterHandlerFactory.
 */
public interface TMethodChannelHandler {
    /**
     * Must answer result exactly once. The context need not be an activity.
     */
    void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result);
}
