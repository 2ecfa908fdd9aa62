/*
 * Routes every call on the "methodChannel_main" Flutter channel to a handler chosen by method
 * name, passing along the application context saved at attach time. MethodHandlerFactory does the
 * lookup, and this plugin holds only the channel and the context.
 */
package com.lorvelia.t_base_app

import android.content.Context
import com.lorvelia.t_base_app.channel.MethodHandlerFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class TBaseAppPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "methodChannel_main")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    /**
     * The handler is looked up by the call's method name. If the factory returns null, nothing is
     * sent back on result.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method: String = call.method
        val handler = MethodHandlerFactory.getHandler(method)
        handler?.onMethodCall(call, result, context)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops later calls from reaching this plugin once it is detached.
        channel.setMethodCallHandler(null)
    }
}
