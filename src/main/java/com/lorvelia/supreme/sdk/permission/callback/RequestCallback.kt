package com.lorvelia.supreme.sdk.permission.callback

/**
 * End of a request: every asked permission is in one of the two lists.
 */
fun interface RequestCallback {
    /**
     * allGranted is true exactly when deniedList is empty. Both lists keep the order in which the
     * permissions were asked.
     */
    fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>)
}
