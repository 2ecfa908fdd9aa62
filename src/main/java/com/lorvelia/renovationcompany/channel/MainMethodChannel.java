/*
 * Keeps the app's Flutter MethodChannels in static fields. connect must run first, with the
 * engine's DartExecutor: it opens the main, route and call channels, each with its own
 * FlutterChannelHandler over the same handler registry, and creates the picture-upload channel.
 * Because all three share that registry, any registered method name is answered on any of them.
 * Outgoing calls go only over the main channel, through invokeMethod.
 */
package com.lorvelia.renovationcompany.channel;

import android.content.Context;
import android.util.Log;

import com.lorvelia.renovationcompany.channel.handler.FlutterChannelHandler;
import com.lorvelia.renovationcompany.util.CrossPlatformInteractionUtil;
import com.lorvelia.renovationcompany.util.NativeUploadPicChannel;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

public class MainMethodChannel {

  static MethodChannel mainMethodChannel;
  static MethodChannel callMethodChannel;
  static MethodChannel routeMethodChannel;

  static NativeUploadPicChannel nativeUploadPicChannel;

  public static void connect(DartExecutor dartExecutor, Context context) {
    // Calling connect again overwrites every static channel and handler with new ones bound to the
    // new executor.
    mainMethodChannel = new MethodChannel(dartExecutor, Constants.mainMethodChannelName);
    routeMethodChannel = new MethodChannel(dartExecutor, Constants.routeMethodChannelName);

    mainMethodChannel.setMethodCallHandler(new FlutterChannelHandler(context));
    routeMethodChannel.setMethodCallHandler(new FlutterChannelHandler(context));
    callMethodChannel = new MethodChannel(dartExecutor, Constants.callTelMethodChannelName);
    callMethodChannel.setMethodCallHandler(new FlutterChannelHandler(context));

    // 图片上传
    nativeUploadPicChannel = new NativeUploadPicChannel(dartExecutor);
  }


  /**
   * 调用 Flutter 方法。
   *
   * @param methedName Flutter Method
   * @param paramObject Flutter Param
   * @param channelCallBack Flutter CallBack
   */
  public static void callFlutterMethod(String methedName,
      Object paramObject,
      CrossPlatformInteractionUtil.ChannelCallBack channelCallBack) {
    Log.v("【channel】", methedName + "-------------------------");
    // Maps each Result outcome to one ChannelCallBack method: success to onSuccess, error to
    // onFailure, notImplemented to onNoImplement. Flutter's reply value and error details are
    // dropped, and with a null channelCallBack the outcome is only logged.
    MainMethodChannel.invokeMethod(methedName, paramObject, new MethodChannel.Result() {
      @Override
      public void success(Object o) {
        Log.v("【channel】", "success-------------------------");
        if (channelCallBack != null) {
          channelCallBack.onSuccess();
        }
      }

      @Override public void error(String s, String s1, Object o) {
        Log.v("【channel】", "error-------------------------");
        if (channelCallBack != null) {
          channelCallBack.onFailure();
        }
      }

      @Override public void notImplemented() {
        Log.v("【channel】", "notImplemented-------------------------");
        if (channelCallBack != null) {
          channelCallBack.onNoImplement();
        }
      }
    });
  }

  /**
   * Fire-and-forget form: the outcome only reaches the log.
   */
  public static void callFlutterMethod(String method, Object paramObject) {
    callFlutterMethod(method, paramObject, null);
  }

  public static void invokeMethod(String methedName, Object paramObject, MethodChannel.Result callback) {
    // Before connect, the callback gets an immediate error with code mainMethodChannelNull and
    // nothing is sent. The callback must be non-null here, which callFlutterMethod ensures.
    if (mainMethodChannel == null) {
      Log.v("【channel】", "mainMethodChannel is null");
      callback.error("mainMethodChannelNull", "mainMethodChannel is null", null);
      return;
    }
    Log.v("【channel】", methedName + "-------------------------callback");
    mainMethodChannel.invokeMethod(methedName, paramObject, callback);
  }
}
