package com.lorvelia.renovationcompany.channel.handler;

import android.content.Context;

import com.lorvelia.renovationcompany.util.AppInitUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Dart is ready (and the privacy consent may have just been stored): the start-up that waits for
 * consent runs now (AppInitUtil; it runs once).
 */
public class PlatformInitHandler implements TMethodChannelHandler {
    @Override
    public void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        // Dart may call this more than once. Repeats rely on AppInitUtil running its start-up only
        // once.
        new AppInitUtil().init(context.getApplicationContext());
        result.success(null);
    }
}
