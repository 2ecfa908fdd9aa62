/*
 * Handles the full SDK start-up call. It parses the key bundle from the call arguments,
 * initializes Umeng analytics and Bugly crash reporting, then replies with null. Each SDK is
 * skipped on its own when its Android key is missing, and the reply is sent either way.
 */
package com.lorvelia.t_base_app.channel.handler

import android.content.Context
import android.util.Log
import com.lorvelia.t_base_app.bugly.BuglyUtil
import com.lorvelia.t_base_app.channel.BaseChannelHandler
import com.umeng.commonsdk.UMConfigure
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AppInitHandler : BaseChannelHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result, context: Context) {
        val keys = SDKKeys.fromMap(call.arguments)
        initUmeng(context, keys?.umengKey)
        BuglyUtil.initBugly(context, keys?.buglyKey)
        result.success(null)

    }

    private fun initUmeng(context: Context, key: SDKKey?) {
        Log.e("UM", "---------------------key:${key?.androidKey}")
        if (key?.androidKey == null)
            return
        // Uses the same channel name as pre-init and the native info map.
        val channelName = GetNativeInfoHandler.getChannelName(context)
        UMConfigure.setLogEnabled(true)
        UMConfigure.init(
            context,
            key?.androidKey,
            channelName,
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
    }
}
