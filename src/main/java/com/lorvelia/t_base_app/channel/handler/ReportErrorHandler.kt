/*
 * Forwards an error reported from Flutter to Bugly. The "type", "exception" and "stack" arguments
 * become the error type, message and stack, and the call is answered with null.
 */
package com.lorvelia.t_base_app.channel.handler

import android.content.Context
import com.lorvelia.t_base_app.bugly.BuglyUtil
import com.lorvelia.t_base_app.channel.BaseChannelHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ReportErrorHandler : BaseChannelHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result, context: Context) {
        val errorType = call.argument<String?>("type")
        val errorMessage = call.argument<String?>("exception")
        val errorContent = call.argument<String?>("stack")

        BuglyUtil.reportError(errorType, errorMessage, errorContent)
        result.success(null)
    }

}
