package com.lorvelia.supreme.sdk.permission.request

/**
 * After the normal permissions: offers the settings page for the ones denied for good. Coming back
 * from settings re-checks them through the last request task, which leads here again while some
 * are still denied.
 */
internal class ShowNormalForwardSettingTask(pb: TPermissionBuilder) : ChainTask(pb) {

    override fun request() {
        // A permission also in grantedPermissions is left out.
        val deniedForGood = pb.permanentDeniedPermissions.filterNot { pb.grantedPermissions.contains(it) }
        if (deniedForGood.isEmpty()) {
            finish()
            return
        }
        // Reset so that, when the callback shows no dialog, the chain moves on here.
        pb.showDialogCalled = false
        pb.forwardToSettingsCallback.onForwardToSettings(forwardScope, deniedForGood)
        if (!pb.showDialogCalled) finish()
    }

    /**
     * There is nothing to ask from here; the last request task handles the return from settings.
     */
    override fun realRequest(permissions: List<String>) {
        finish()
    }
}
