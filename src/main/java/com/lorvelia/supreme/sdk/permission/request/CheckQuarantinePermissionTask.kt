package com.lorvelia.supreme.sdk.permission.request

import android.content.Context

/**
 * Leaves out of this request the normal permissions the user denied less than 48 hours ago
 * (unless the caller turned that off); they end up in the denied list.
 */
internal class CheckQuarantinePermissionTask(pb: TPermissionBuilder) : ChainTask(pb) {

    override fun request() {
        // When turned off, nothing is read and no permission is left out.
        if (!pb.mNeedToForbidRequestIn48Hours) {
            finish()
            return
        }
        val now = System.currentTimeMillis()
        val prefs = pb.activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        for (permission in pb.normalPermissions) {
            // 0 means the denial was never recorded, or was removed by record once granted.
            val deniedAt = prefs.getLong(permission, 0L)
            // A granted permission is never left out, even if a denial is still stored. Example:
            // denied 47 h ago gives 169200000 ms < 172800000, so it is left out.
            if (!isGranted(permission) && deniedAt > 0 && now - deniedAt < QUARANTINE_MILLIS) {
                pb.quarantinePermissions.add(permission)
                pb.permissionsWontRequest.add(permission)
            }
        }
        val callback = pb.quarantineCallback
        if (pb.quarantinePermissions.isNotEmpty() && callback != null) {
            pb.showDialogCalled = false
            callback.onQuarantine(explainScope, ArrayList(pb.quarantinePermissions))
            // If no dialog was shown, the permissions stay left out.
            if (!pb.showDialogCalled) finish()
        } else {
            finish()
        }
    }

    /** The user agreed to be asked again: the following tasks request these as usual. */
    override fun realRequest(permissions: List<String>) {
        // Removing them from both sets puts them back into this request.
        pb.quarantinePermissions.removeAll(permissions.toSet())
        pb.permissionsWontRequest.removeAll(permissions.toSet())
        finish()
    }

    companion object {
        private const val PREFS_NAME = "t_permission_quarantine"
        /**
         * 48 h = 48 * 60 * 60 * 1000 = 172800000 ms.
         */
        private const val QUARANTINE_MILLIS = 48L * 60 * 60 * 1000

        /** Notes when a permission was denied, or forgets it once granted. */
        fun record(context: Context, permission: String, granted: Boolean) {
            val editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            // apply writes to disk in the background, but a read in this process right after
            // already sees the new value.
            if (granted) editor.remove(permission) else editor.putLong(permission, System.currentTimeMillis())
            editor.apply()
        }
    }
}
