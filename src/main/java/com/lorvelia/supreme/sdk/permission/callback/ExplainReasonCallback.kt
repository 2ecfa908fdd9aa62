package com.lorvelia.supreme.sdk.permission.callback

import com.lorvelia.supreme.sdk.permission.request.ExplainScope

/**
 * Called with the permissions to explain: before they are requested (explainReasonBeforeRequest)
 * or after the user denied them without "don't ask again". Showing a dialog through the scope
 * requests them (again); showing nothing moves the request on.
 */
fun interface ExplainReasonCallback {
    /**
     * Show the dialog before this returns. One shown later is not noticed, and the permissions are
     * requested anyway.
     */
    fun onExplainReason(scope: ExplainScope, deniedList: List<String>)
}
