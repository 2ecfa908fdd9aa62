package com.lorvelia.supreme.sdk.permission.request

import android.Manifest
import android.os.Build

/**
 * Requests one group of normal permissions (storage, location, media, or a single one), with the
 * top explanation banner showing while the system asks.
 */
internal class RequestNormalPermissionsIndividuallyTask(
    pb: TPermissionBuilder,
    private val permissions: Set<String>
) : ChainTask(pb) {

    override fun request() {
        val toRequest = ArrayList<String>()
        for (permission in permissions) {
            when {
                // Granted ones are recorded and not asked. Those in permissionsWontRequest are
                // neither asked nor recorded.
                isGranted(permission) || isStorageWithoutEffect(permission) -> pb.grantedPermissions.add(permission)
                !pb.permissionsWontRequest.contains(permission) -> toRequest.add(permission)
            }
        }
        // Nothing left to ask, so finish without the banner or the system dialog.
        if (toRequest.isEmpty()) {
            finish()
            return
        }
        requestWithExplanation(toRequest)
    }

    /**
     * When asking again the list may be a subset of the original set; LinkedHashSet keeps its
     * order.
     */
    override fun realRequest(permissions: List<String>) {
        pb.requestNormalIndividuallyNow(LinkedHashSet(permissions), this)
    }

    /**
     * From Android 13, an app targeting 13 or later is never granted READ/WRITE_EXTERNAL_STORAGE
     * (the system denies them without asking); media access goes through READ_MEDIA_* and the
     * app's own files need no permission, so they count as granted.
     */
    private fun isStorageWithoutEffect(permission: String): Boolean =
        Build.VERSION.SDK_INT >= 33 && pb.targetSdkVersion >= 33 &&
                (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE || permission == Manifest.permission.READ_EXTERNAL_STORAGE)
}
