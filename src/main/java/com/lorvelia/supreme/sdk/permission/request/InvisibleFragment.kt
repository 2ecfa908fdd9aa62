/*
 * Carries out the actual permission requests for a chain task and turns the answers into the
 * builder's state. Each request method first binds the builder and task, then either asks the
 * system (normal and background location permissions) or opens a settings page (overlay, write
 * settings, all-files access). Permission answers arrive in onRequestPermissionsResult, which
 * sorts each permission into the builder's granted, denied or permanently denied sets and then
 * either finishes the task or hands the explainable ones to the explain callback. Returns from
 * settings pages arrive in onActivityResult, which reads the live state back from the system;
 * request codes tell the kinds apart.
 */
package com.lorvelia.supreme.sdk.permission.request

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.lorvelia.supreme.sdk.permission.TSDKPermission

/**
 * A fragment without a view that the builder adds to the host: it asks the system for the
 * permissions and receives the answers (permission results, and returns from settings pages) for
 * the task that asked.
 */
class InvisibleFragment : Fragment() {

    /**
     * Set by bind before every request. While it is null, incoming answers are ignored, as on a
     * fresh instance that never asked.
     */
    private var pb: TPermissionBuilder? = null

    private var task: ChainTask? = null

    fun requestNow(pb: TPermissionBuilder, permissions: Set<String>, chainTask: ChainTask) {
        bind(pb, chainTask)
        askSystem(permissions.toList(), REQUEST_NORMAL)
    }

    fun requestNormalPermissionIndividually(pb: TPermissionBuilder, permissions: Set<String>, chainTask: ChainTask) {
        bind(pb, chainTask)
        // Only the first permission of the group gets the explanation banner, and an empty set
        // shows none. The banner is hidden again when the answer arrives.
        permissions.firstOrNull()?.let { pb.getExplanationViewManager().show(pb.activity, it) }
        askSystem(permissions.toList(), REQUEST_NORMAL)
    }

    fun requestAccessBackgroundLocationNow(pb: TPermissionBuilder, chainTask: ChainTask) {
        bind(pb, chainTask)
        pb.getExplanationViewManager().show(pb.activity, RequestBackgroundLocationPermissionTask.BACKGROUND_LOCATION)
        // Its own request code keeps the explain callback out, so the answer only updates the sets
        // and finishes the task.
        askSystem(listOf(RequestBackgroundLocationPermissionTask.BACKGROUND_LOCATION), REQUEST_BACKGROUND_LOCATION)
    }

    fun requestSystemAlertWindowPermissionNow(pb: TPermissionBuilder, chainTask: ChainTask) {
        bind(pb, chainTask)
        openSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, REQUEST_SYSTEM_ALERT_WINDOW)
    }

    fun requestWriteSettingsPermissionNow(pb: TPermissionBuilder, chainTask: ChainTask) {
        bind(pb, chainTask)
        openSettings(Settings.ACTION_MANAGE_WRITE_SETTINGS, REQUEST_WRITE_SETTINGS)
    }

    fun requestManageExternalStoragePermissionNow(pb: TPermissionBuilder, chainTask: ChainTask) {
        bind(pb, chainTask)
        openSettings(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, REQUEST_MANAGE_EXTERNAL_STORAGE)
    }

    private fun bind(pb: TPermissionBuilder, chainTask: ChainTask) {
        this.pb = pb
        this.task = chainTask
    }

    /** Permissions granted meanwhile (e.g. on the settings page) are answered without asking. */
    private fun askSystem(permissions: List<String>, requestCode: Int) {
        val activity = pb?.activity ?: return
        // all() is true on an empty list, so an empty request finishes the task at once through a
        // synthetic all-granted answer.
        if (permissions.all { TSDKPermission.isGranted(activity, it) }) {
            onRequestPermissionsResult(requestCode, permissions.toTypedArray(),
                IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
        } else {
            requestPermissions(permissions.toTypedArray(), requestCode)
        }
    }

    private fun openSettings(action: String, requestCode: Int) {
        // The package URI points the settings page at this app. Its return comes back to
        // onActivityResult with the given code.
        val intent = Intent(action, Uri.fromParts("package", pb?.activity?.packageName, null))
        startActivityForResult(intent, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val pb = pb ?: return
        val task = task ?: return
        pb.getExplanationViewManager().hide()
        val rationaleList = ArrayList<String>()
        for ((i, permission) in permissions.withIndex()) {
            // getOrNull makes a missing result entry count as denied instead of throwing.
            val granted = grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
            CheckQuarantinePermissionTask.record(pb.activity, permission, granted)
            if (granted) {
                pb.grantedPermissions.add(permission)
                pb.deniedPermissions.remove(permission)
                pb.permanentDeniedPermissions.remove(permission)
            } else if (pb.activity.shouldShowRequestPermissionRationale(permission)) {
                pb.deniedPermissions.add(permission)
                pb.permanentDeniedPermissions.remove(permission)
                rationaleList.add(permission)
            } else {
                // Denied with no rationale to show is treated as permanently denied.
                pb.permanentDeniedPermissions.add(permission)
                pb.deniedPermissions.remove(permission)
            }
        }
        val callback = pb.explainReasonCallback
        if (requestCode == REQUEST_NORMAL && rationaleList.isNotEmpty() && callback != null) {
            // Reset so the check below can tell whether the callback showed a dialog. If it did
            // not, the task finishes here; otherwise the dialog's buttons carry the chain on.
            // Example: CAMERA granted and RECORD_AUDIO denied with rationale gives rationaleList
            // [RECORD_AUDIO].
            pb.showDialogCalled = false
            callback.onExplainReason(task.explainScope, rationaleList)
            if (!pb.showDialogCalled) task.finish()
        } else {
            task.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val pb = pb ?: return
        val task = task ?: return
        val activity = pb.activity
        val permission: String
        val granted: Boolean
        when (requestCode) {
            FORWARD_TO_SETTINGS -> {
                // Back from the app's settings page: ask again, which answers at once for the
                // ones switched on there.
                task.realRequest(ArrayList(pb.forwardPermissions))
                return
            }
            // Settings pages give no usable answer, so for each code the state is read back from
            // the system.
            REQUEST_SYSTEM_ALERT_WINDOW -> {
                permission = Manifest.permission.SYSTEM_ALERT_WINDOW
                granted = Settings.canDrawOverlays(activity)
            }
            REQUEST_WRITE_SETTINGS -> {
                permission = Manifest.permission.WRITE_SETTINGS
                granted = Settings.System.canWrite(activity)
            }
            REQUEST_MANAGE_EXTERNAL_STORAGE -> {
                permission = RequestManageExternalStoragePermissionTask.MANAGE_EXTERNAL_STORAGE
                // isExternalStorageManager exists only from Android 11, so older versions count as
                // not granted.
                granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
            }
            else -> return
        }
        if (granted) {
            pb.grantedPermissions.add(permission)
            pb.deniedPermissions.remove(permission)
        } else {
            // A refused special permission is only marked denied; it never enters the permanently
            // denied set.
            pb.deniedPermissions.add(permission)
        }
        task.finish()
    }

    companion object {
        /** The code TPermissionBuilder opens the app's settings page with. */
        private const val FORWARD_TO_SETTINGS = 1
        /**
         * The only permission-result code whose answer can start the explain callback.
         */
        private const val REQUEST_NORMAL = 2
        private const val REQUEST_BACKGROUND_LOCATION = 3
        private const val REQUEST_SYSTEM_ALERT_WINDOW = 4
        private const val REQUEST_WRITE_SETTINGS = 5
        private const val REQUEST_MANAGE_EXTERNAL_STORAGE = 6
    }
}
