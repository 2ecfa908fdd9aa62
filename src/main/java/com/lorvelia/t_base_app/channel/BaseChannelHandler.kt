package com.lorvelia.t_base_app.channel

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Handles one method of the "methodChannel_main" channel.
 */
interface BaseChannelHandler {
    /**
     * Each call must end by answering result, or the Dart side waits forever.
     */
    fun onMethodCall(call: MethodCall, result: MethodChannel.Result, context: Context)
}
