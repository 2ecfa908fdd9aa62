/*
 * A Flutter plugin that registers the "face_authentication" method channel and sends each call by
 * name to a handler. openFaceVerifyByUrl starts H5Activity with the url and autoBack extras, using
 * the activity stored when the plugin attaches to an activity. onActivityResult takes results with
 * request code 1234 and RESULT_OK and passes their boolean "res" extra back to Dart as
 * "verifyResultCb". The engine attach must run before any call, because it sets the channel and
 * context.
 */
package com.lorvelia.face_authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

/** FaceAuthenticationPlugin */
class FaceAuthenticationPlugin: FlutterPlugin, MethodCallHandler, ActivityAware,
  PluginRegistry.ActivityResultListener {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  private lateinit var context: Context
  private lateinit var activity: Activity

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "face_authentication")
    channel.setMethodCallHandler(this)
    // The channel is also added to the shared MethodChannelHolder list, so code outside this class
    // can reach the Dart side; each engine attach adds one more entry.
    MethodChannelHolder.channels.add(channel)
    LogUtil.e("faceOnAttachedToEngine==========")
    context = flutterPluginBinding.applicationContext
  }

  /**
   * Any method name other than the three below gets notImplemented.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "initSDK") {
      initSDK(call, result)
    } else if (call.method == "faceVerify") {
      faceVerify(call, result)
    }else if (call.method == "openFaceVerifyByUrl") {
      openFaceVerifyByUrl(call, result)
    } else {
      result.notImplemented()
    }
  }

  /**
   * Answers false for a missing or blank URL; answers true once the page is opened.
   */
  private fun openFaceVerifyByUrl(call: MethodCall, result: Result) {
    val url = call.argument<String>("authUrl")
    //auto: 人脸识别成功后, 是否通知flutter页面
    val autoBack = call.argument<Boolean>("autoBack")

    if(url.isNullOrBlank()){
      result.success(false)
      return
    }
    val intent = Intent(context, H5Activity::class.java)
    intent.putExtra("url", url)
    intent.putExtra("autoBack", autoBack)
    // This uses the attached activity rather than context, so onAttachedToActivity must have run
    // first; otherwise reading the lateinit property throws.
    activity.startActivity(intent)
    result.success(true)
  }

  private fun initSDK(call: MethodCall, result: Result) {
    val key: String? = call.argument<String?>("key")
    val license = call.argument<String?>("license")
    if (key.isNullOrBlank() || license.isNullOrBlank()) {
      result.success(false)
    }
  }

  private fun faceVerify(call: MethodCall, result: Result) {
    val faceAuthCode = call.argument<String?>("faceAuthCode")
    if (faceAuthCode.isNullOrBlank()) {
      result.success(false)
    }
  }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // Stored for starting H5Activity; the three empty callbacks at the end leave this reference
    // unchanged across detach and reattach.
    activity = binding.activity
    binding.addActivityResultListener(this)
  }


  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ): Boolean {
    LogUtil.e("获取到传值结果：${resultCode}===${requestCode}")
    // Only results with request code 1234 and RESULT_OK are claimed; returning false lets other
    // listeners handle the rest.
    if (requestCode == 1234&& resultCode == Activity.RESULT_OK) {
      if(data != null){
        LogUtil.e("获取到传值结果：${data.getExtras()}")
        if(data.hasExtra("res")){
          // The flag is read with false as its default, so an extra res=true sends true to
          // verifyResultCb on the Dart side.
          val stringExtra = data.getBooleanExtra("res", false)
          channel?.invokeMethod("verifyResultCb",stringExtra)
        }

      }
      return true
    }

    return false;
  }

  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
  }

  override fun onDetachedFromActivity() {
  }
}
