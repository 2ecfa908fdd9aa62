package com.lorvelia.supreme.sdk.permission.callback

import com.lorvelia.supreme.sdk.permission.request.ExplainScope

/**
 * Called with the permissions denied less than 48 hours ago, which this request leaves out. A
 * dialog shown through the scope lets the user have them asked again now.
 */
fun interface QuarantineCallback {
    /**
     * Show the dialog before returning. Otherwise the request goes on without these permissions.
     */
    fun onQuarantine(scope: ExplainScope, quarantineList: List<String>)
}
