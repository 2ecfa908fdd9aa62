package com.lorvelia.renovationcompany.channel.handler;

import android.content.Context;

import com.lorvelia.renovationcompany.util.CrossPlatformInteractionUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * @describe:Flutter 跳转原生页（推送）
 */
public class FlutterPushPlatformHandler implements TMethodChannelHandler {
  @Override
  public void onMethodCall(Context context, MethodCall methodCall,
      MethodChannel.Result result) {
    // Expects a map holding "path"; a missing path throws a NullPointerException in toString. A
    // "params" value that is not a map is passed as null. Dart gets a null reply.
    if (!(methodCall.arguments instanceof HashMap)) {
      result.success(null);
      return;
    }
    HashMap args = (HashMap)methodCall.arguments;
    CrossPlatformInteractionUtil.flutterPushPlatform(args.get("path").toString(),
        args.get("params") instanceof HashMap ? (HashMap)args.get("params") : null);
    result.success(null);
  }
}
