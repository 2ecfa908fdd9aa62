/*
 * Routes calls on the "imagescanner" method channel to an ImageScanner that wraps the activity
 * currently hosting Flutter. The channel lives as long as the engine attachment, but the scanner
 * exists only while an activity is attached. Every activity attach, including a reattach after a
 * configuration change, builds a new scanner, so nothing the earlier one held carries over. A call
 * that arrives with no activity attached is answered with the error code "no_activity" instead of
 * being dispatched.
 */
package top.brinonor.imagescanner

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Puts ImageScanner on the "imagescanner" channel: each method name calls the scanner's method of
 * the same name, with the activity that hosts Flutter.
 */
class ImageScannerPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    /**
     * Set in onAttachedToEngine; being lateinit, it cannot be read before the engine attaches.
     */
    private lateinit var channel: MethodChannel
    /**
     * Null between an activity detach and the next attach; onMethodCall checks it before
     * dispatching anything.
     */
    private var scanner: ImageScanner? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "imagescanner")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Reads the field once into a local, so a detach during this call does not affect the
        // dispatch below; the elvis return answers the call with the error and ends it.
        val scanner = scanner ?: return result.error("no_activity", "imagescanner needs an activity", null)
        when (call.method) {
            "getAssets" -> scanner.getAssets(call, result)
            "getAssetCollections" -> scanner.getAssetCollections(call, result)
            "getImageThumbData" -> scanner.getImageThumbData(call, result)
            "getAssetDurationWithId" -> scanner.getAssetDurationWithId(call, result)
            "getSizeWithId" -> scanner.getSizeWithId(call, result)
            "markImageFile" -> scanner.markImageFile(call, result)
            "saveGallery" -> scanner.saveGallery(call, result)
            "releaseMemCache" -> scanner.releaseMemCache(result)
            else -> result.notImplemented()
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        scanner = ImageScanner(binding.activity)
    }

    /**
     * On a configuration change the scanner is dropped; onReattachedToActivityForConfigChanges
     * then builds a fresh one for the new activity.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        scanner = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        scanner = null
    }
}
