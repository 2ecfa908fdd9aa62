/*
 * Receives calls from Dart on the "plugins.lorvelia.com/t_godeye" channel and forwards them to the
 * TianEye SDK, OpenDeviceId and TSDKSPUtils. Either registerWith or onAttachedToEngine sets up the
 * channel. onAttachedToEngine and onAttachedToActivity fill the application and activity fields
 * that setup and getFirstId read later. A method name the handler does not know gets a
 * notImplemented reply.
 */
package com.lorvelia.t_godeye;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.lorvelia.supreme.sdk.utils.TSDKSPUtils;
import com.lorvelia.tianeye.TianEye;
import com.lorvelia.tianeye.internal.AppLaunchEvent;
import com.lorvelia.tianeye.util.OpenDeviceId;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

/**
 * Bridges the Flutter channel "plugins.lorvelia.com/t_godeye" to the TianEye SDK. Only
 * getPlatformVersion and getFirstId reply with a value; the other handled methods reply null.
 */
public class TGodeyePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

  /**
   * Set from the engine binding, then replaced by the activity's application when an activity
   * attaches. setup and getFirstId read it.
   */
  private Application application;
  /**
   * Null until onAttachedToActivity runs. setup passes it to AppLaunchEvent.logEvent.
   */
  private Activity activity;

  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "plugins.lorvelia.com/t_godeye");
    channel.setMethodCallHandler(new TGodeyePlugin());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else if (call.method.equals("setup")) {

      // setup runs these steps in order: device-id entry, debug mode off, application id, SDK
      // initialisation, then the launch event. Each step uses the stored application or activity.
      OpenDeviceId.initEntry(application);

      // The argument is the bare app id string, not a map. A non-string argument fails the generic
      // cast with a ClassCastException.
      String m_appId = call.arguments();

      TianEye.setDebugMode(false);
      TianEye.getInstance().setApplicationId(m_appId);
      TianEye.getInstance().sdkInitialize(application);

      // Uses the activity stored by onAttachedToActivity, which is null if setup arrives before an
      // activity attaches.
      AppLaunchEvent.logEvent(activity);
      result.success(null);

    } else if (call.method.equals("setUserId")) {

      String userId = call.arguments();

      TianEye.setUserID(userId);
      result.success(null);

    } else if (call.method.equals("setChannel")) {

      String channel = call.arguments();

      TianEye.setChannel(channel);
      result.success(null);

    } else if (call.method.equals("reportEvent")) {

      // Expects a map with "event" and "properties". A missing properties map or a null value
      // is skipped.
      String event = call.argument("event");
      // Each non-null value is stored as its toString(). For example, {"count": 3} becomes the
      // Bundle string "3", so numbers and booleans reach the SDK as strings.
      Map<String, Object> properties = call.argument("properties");

      Bundle params = new Bundle();

      if (properties != null) {
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
          if (entry.getValue() == null) {
            continue;
          }
          params.putString(entry.getKey(), entry.getValue().toString());
        }
      }
      
      // event is passed on as read, and is null if the map had no "event" key.
      TianEye.getInstance().logEvent(event, params);
      result.success(null);

    } else if (call.method.equals("getFirstId")) {

      // Reads the id through the stored application, so the plugin must already be attached to an
      // engine or an activity.
      String firstId = OpenDeviceId.getDeviceId(application.getApplicationContext());

      result.success(firstId);

    } else if (call.method.equals("isPolicyGranted")) {

      // The argument is unboxed to a primitive boolean, so a null argument throws a
      // NullPointerException. The flag is only stored under "isPolicyGranted", and no TianEye call
      // is made here.
      boolean isPolicyGranted = call.arguments();

      TSDKSPUtils.getInstance().put("isPolicyGranted", isPolicyGranted);
      result.success(null);

    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    // Uses the same channel name as registerWith, so Dart code reaches a handler either way.
    final MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "plugins.lorvelia.com/t_godeye");
    channel.setMethodCallHandler(this);

    // The engine's application context is cast to Application for later use by setup and
    // getFirstId.
    application = ((Application) flutterPluginBinding.getApplicationContext());
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {

  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    // Overwrites the engine-supplied application with the activity's own application.
    application = binding.getActivity().getApplication();
    activity = binding.getActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {

  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onDetachedFromActivity() {

  }
}
