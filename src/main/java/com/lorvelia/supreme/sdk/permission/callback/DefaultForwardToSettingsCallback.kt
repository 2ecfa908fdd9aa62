package com.lorvelia.supreme.sdk.permission.callback

import com.lorvelia.supreme.sdk.permission.R
import com.lorvelia.supreme.sdk.permission.request.ForwardScope

/**
 * Used when the caller sets no forward callback: offers the app's settings page for the
 * permanently denied permissions.
 */
class DefaultForwardToSettingsCallback : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        val context = scope.activity
        // The dialog lists the permanently denied permissions, with go to settings as the positive
        // button and cancel as the negative.
        scope.showForwardToSettingsDialog(
            deniedList,
            context.getString(R.string.t_permission_forward_message),
            context.getString(R.string.t_permission_go_settings),
            context.getString(R.string.t_permission_cancel)
        )
    }
}
