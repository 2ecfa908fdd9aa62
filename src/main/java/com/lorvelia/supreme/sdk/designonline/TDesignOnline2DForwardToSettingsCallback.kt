/*
 * On the forward-to-settings step, asks the scope to show a dialog listing the denied permissions,
 * with a message, a settings button and a cancel button.
 */
package com.lorvelia.supreme.sdk.designonline

import com.lorvelia.supreme.sdk.permission.callback.ForwardToSettingsCallback
import com.lorvelia.supreme.sdk.permission.request.ForwardScope

/**
 * 去设置弹窗的回调
 */
internal class TDesignOnline2DForwardToSettingsCallback : ForwardToSettingsCallback {
    override fun onForwardToSettings(forwardScope: ForwardScope, deniedList: List<String>) {
        forwardScope.showForwardToSettingsDialog(
            deniedList,
            "您未允许应用获取手机的以下权限,您可以在系统设置中开启",
            "去设置",
            "取消"
        )
    }
}
