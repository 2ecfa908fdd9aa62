/*
 * Decides whether drawing over other apps still needs asking and, if so, has the builder open its
 * settings page.
 */
package com.lorvelia.supreme.sdk.permission.request

import android.Manifest
import android.os.Build
import android.provider.Settings

/**
 * Drawing over other apps: granted on its settings page.
 */
internal class RequestSystemAlertWindowPermissionTask(pb: TPermissionBuilder) : ChainTask(pb) {

    /**
     * Before Android 6 it counts as granted, since canDrawOverlays exists only from then.
     */
    override fun request() = requestSpecial(
        pb.shouldRequestSystemAlertWindowPermission(),
        Manifest.permission.SYSTEM_ALERT_WINDOW,
        granted = { Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(pb.activity) }
    )

    override fun realRequest(permissions: List<String>) {
        pb.requestSystemAlertWindowPermissionNow(this)
    }
}
