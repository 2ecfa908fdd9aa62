package com.lorvelia.supreme.sdk.permission.request

import com.lorvelia.supreme.sdk.permission.TSDKPermission

/**
 * One step of a permission request. A step ends with finish(), which starts the next step or,
 * after the last one, reports the granted and denied lists to the request callback.
 */
abstract class ChainTask(protected val pb: TPermissionBuilder) {

    /**
     * Set when the chain is built. Null marks the last task, whose finish reports the result.
     */
    internal var next: ChainTask? = null

    val explainScope = ExplainScope(pb, this)

    val forwardScope = ForwardScope(pb, this)

    /** Decides what this step asks for, and asks or finishes. */
    abstract fun request()

    /** Asks the system (or its settings page) for the given permissions now. */
    abstract fun realRequest(permissions: List<String>)

    fun finish() {
        next?.let {
            it.request()
            // Returning here means the result is reported only once, by the last task.
            return
        }
        // The set keeps the asked order and drops a permission named in both lists. Example: [A,
        // B] + [B, C] gives A, B, C.
        val all = LinkedHashSet(pb.normalPermissions + pb.specialPermissions)
        val grantedList = all.filter { pb.grantedPermissions.contains(it) }
        val deniedList = all.filterNot { pb.grantedPermissions.contains(it) }
        // Clean-up is done before the request callback runs.
        pb.getExplanationViewManager().hide()
        pb.recycleViewManager()
        pb.removeInvisibleFragment()
        pb.requestCallback?.onResult(deniedList.isEmpty(), grantedList, deniedList)
    }

    protected fun isGranted(permission: String): Boolean =
        TSDKPermission.isGranted(pb.activity, permission)

    /**
     * Explains first when the caller asked for it; a callback that shows no dialog lets the
     * request go on.
     */
    protected fun requestWithExplanation(permissions: List<String>) {
        val callback = pb.explainReasonCallback
        if (pb.explainReasonBeforeRequest && callback != null) {
            // Reset so that only a dialog shown during this callback counts. The callback must
            // show it before returning.
            pb.showDialogCalled = false
            callback.onExplainReason(explainScope, permissions)
            if (!pb.showDialogCalled) realRequest(permissions)
        } else {
            realRequest(permissions)
        }
    }

    /**
     * A special permission: counted when the system grants it already, left denied when it can't
     * be asked (yet), else explained and asked on its settings page.
     */
    protected fun requestSpecial(
        shouldRequest: Boolean,
        permission: String,
        granted: () -> Boolean,
        askable: () -> Boolean = { true }
    ) {
        when {
            !shouldRequest -> finish()
            granted() -> {
                // A special permission the system already grants is added without asking, so it
                // lands in grantedList.
                pb.grantedPermissions.add(permission)
                finish()
            }
            // A permission that can't be asked stays out of grantedPermissions and so ends up in
            // deniedList.
            !askable() -> finish()
            else -> requestWithExplanation(listOf(permission))
        }
    }
}
