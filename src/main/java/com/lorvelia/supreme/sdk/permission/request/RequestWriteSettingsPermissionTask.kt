/*
 * Decides whether changing system settings still needs asking and, if so, has the builder open its
 * settings page.
 */
package com.lorvelia.supreme.sdk.permission.request

import android.Manifest
import android.os.Build
import android.provider.Settings

/**
 * Changing system settings: granted on its settings page.
 */
internal class RequestWriteSettingsPermissionTask(pb: TPermissionBuilder) : ChainTask(pb) {

    /**
     * Before Android 6 it counts as granted, since Settings.System.canWrite exists only from then.
     */
    override fun request() = requestSpecial(
        pb.shouldRequestWriteSettingsPermission(),
        Manifest.permission.WRITE_SETTINGS,
        granted = { Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(pb.activity) }
    )

    override fun realRequest(permissions: List<String>) {
        pb.requestWriteSettingsPermissionNow(this)
    }
}
