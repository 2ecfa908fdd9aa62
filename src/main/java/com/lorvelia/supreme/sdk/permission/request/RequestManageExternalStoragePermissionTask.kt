/*
 * Decides whether all-files access still needs asking and, when it does, has the builder open its
 * settings page. InvisibleFragment reads the result when the user comes back from that page.
 */
package com.lorvelia.supreme.sdk.permission.request

import android.Manifest
import android.os.Build
import android.os.Environment

/**
 * All-files access (Android 11+): granted on its settings page. Before Android 11 it is what
 * WRITE_EXTERNAL_STORAGE gives.
 */
internal class RequestManageExternalStoragePermissionTask(pb: TPermissionBuilder) : ChainTask(pb) {

    /**
     * Below Android 11 the granted check falls back to WRITE_EXTERNAL_STORAGE, and askable is
     * false there, since that settings page only exists from Android 11.
     */
    override fun request() = requestSpecial(
        pb.shouldRequestManageExternalStoragePermission(),
        MANAGE_EXTERNAL_STORAGE,
        granted = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
            else isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        },
        askable = { Build.VERSION.SDK_INT >= Build.VERSION_CODES.R }
    )

    override fun realRequest(permissions: List<String>) {
        pb.requestManageExternalStoragePermissionNow(this)
    }

    companion object {
        const val MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE"
    }
}
