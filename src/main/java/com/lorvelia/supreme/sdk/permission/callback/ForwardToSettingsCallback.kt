package com.lorvelia.supreme.sdk.permission.callback

import com.lorvelia.supreme.sdk.permission.request.ForwardScope

/**
 * Called with the permissions the user denied for good; the scope's dialog can send the user to
 * the app's settings page.
 */
fun interface ForwardToSettingsCallback {
    fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>)
}
