/*
 * Runs Umeng's pre-initialization with the Android key from the call arguments and the app's
 * channel name. It replies null whether or not a key was given.
 */
package com.lorvelia.t_base_app.channel.handler

import android.content.Context
import com.lorvelia.t_base_app.channel.BaseChannelHandler
import com.umeng.commonsdk.UMConfigure
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AppPreInitHandler : BaseChannelHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result, context: Context) {
        val keys = SDKKeys.fromMap(call.arguments)
        preInitUmeng(context, keys?.umengKey)
        result.success(null)
    }

    private fun preInitUmeng(context: Context, key: SDKKey?) {
        // Without an Android key, pre-init is skipped and the reply still succeeds.
        if (key?.androidKey == null)
            return
        val channelName = GetNativeInfoHandler.getChannelName(context)
        UMConfigure.preInit(context, key?.androidKey, channelName)
    }
}
