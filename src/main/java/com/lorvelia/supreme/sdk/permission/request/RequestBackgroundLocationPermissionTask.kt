package com.lorvelia.supreme.sdk.permission.request

import android.Manifest
import android.os.Build

/**
 * Background location (Android 11+, or 10 only when not asked with the normal ones): asked only
 * once a foreground location permission is granted.
 */
internal class RequestBackgroundLocationPermissionTask(pb: TPermissionBuilder) : ChainTask(pb) {

    /**
     * Below Android 10 there is no separate background permission, so it counts as granted.
     * Without a foreground location grant it is not asked.
     */
    override fun request() = requestSpecial(
        pb.shouldRequestBackgroundLocationPermission(),
        BACKGROUND_LOCATION,
        granted = { Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || isGranted(BACKGROUND_LOCATION) },
        askable = { isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) }
    )

    /**
     * The list is ignored; only the background permission is asked.
     */
    override fun realRequest(permissions: List<String>) {
        pb.requestAccessBackgroundLocationNow(this)
    }

    companion object {
        const val BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION"
    }
}
