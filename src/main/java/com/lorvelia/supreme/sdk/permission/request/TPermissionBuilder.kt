/*
 * Holds the settings, callbacks and outcome sets for one permission request, and drives the
 * request through a chain of tasks. request() builds a RequestChain in a fixed order: a quarantine
 * check, then grouped and individual normal permissions, a settings-forward step, and finally the
 * four special permissions. Tasks receive this builder and call its requestXxxNow methods, which
 * route through a headless InvisibleFragment that is found or attached by tag. Tasks also share
 * the mutable outcome sets held here. The dialog methods show a RationalDialog: the positive
 * button either re-requests through the chain task or opens the app details settings, and the
 * negative button finishes the task.
 */
package com.lorvelia.supreme.sdk.permission.request

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lorvelia.supreme.sdk.permission.callback.DefaultForwardToSettingsCallback
import com.lorvelia.supreme.sdk.permission.callback.ExplainReasonCallback
import com.lorvelia.supreme.sdk.permission.callback.ForwardToSettingsCallback
import com.lorvelia.supreme.sdk.permission.callback.QuarantineCallback
import com.lorvelia.supreme.sdk.permission.callback.RequestCallback
import com.lorvelia.supreme.sdk.permission.dialog.DefaultDialog
import com.lorvelia.supreme.sdk.permission.dialog.RationalDialog
import com.lorvelia.supreme.sdk.permission.dialog.TopExplanationViewManager

/**
 * Either activity or fragment must yield an activity. When activity is null, the fragment's host
 * activity is used. If both are null, the lateinit activity stays unset and the first access to it
 * throws.
 */
class TPermissionBuilder(
    activity: FragmentActivity?,
    var fragment: Fragment?,
    var normalPermissions: Set<String>,
    var specialPermissions: Set<String>
) {

    private var darkColor: Int = -1

    /**
     * Created lazily by getExplanationViewManager and set back to null by recycleViewManager.
     */
    private var explanationViewManager: TopExplanationViewManager? = null

    /**
     * Cleared and refilled each time forwardToSettings runs, so it holds only the permissions from
     * the most recent settings redirect.
     */
    var forwardPermissions: MutableSet<String>

    var grantedPermissions: MutableSet<String>

    private var lightColor: Int = -1

    var permanentDeniedPermissions: MutableSet<String>

    /**
     * Defaults to true and is changed only through setNeedToForbidRequestIn48Hours; nothing in
     * this class reads it.
     */
    var mNeedToForbidRequestIn48Hours: Boolean = true

    var permissionsWontRequest: MutableSet<String>

    var quarantinePermissions: MutableSet<String>

    /**
     * All outcome sets are LinkedHashSets created in init and mutated in place, so every task
     * holding this builder sees the same instances in insertion order.
     */
    var deniedPermissions: MutableSet<String>

    //**********************callbacks**********************//
    var explainReasonCallback: ExplainReasonCallback? = null

    /**
     * Has a default instance, so unlike the other callbacks it is never null.
     */
    var forwardToSettingsCallback: ForwardToSettingsCallback =
        DefaultForwardToSettingsCallback()

    var requestCallback: RequestCallback? = null

    var quarantineCallback: QuarantineCallback? = null

    /**
     * Only explainReasonBeforeRequest() sets this, and nothing here resets it to false.
     */
    var explainReasonBeforeRequest = false

    /**
     * Set by both dialog methods before their empty check, so it becomes true even when no dialog
     * is actually shown.
     */
    var showDialogCalled = false

    /**
     * Tracks the dialog on screen; the dismiss listener attached in the dialog methods sets it
     * back to null.
     */
    var currentDialog: Dialog? = null


    lateinit var activity: FragmentActivity

    /**
     * Reads from activity, so it throws if the activity was never resolved in init.
     */
    val targetSdkVersion: Int
        get() = activity.applicationInfo.targetSdkVersion

    init {
        if (activity != null) {
            this.activity = activity
        } else fragment?.run {
            this@TPermissionBuilder.activity =
                requireActivity() ?: throw IllegalArgumentException("No validate activity or fragment!")
        }

        // The sets are created after the activity is resolved; if the fragment path throws first,
        // no set is created.
        deniedPermissions = LinkedHashSet()
        quarantinePermissions = LinkedHashSet()
        permanentDeniedPermissions = LinkedHashSet()
        forwardPermissions = LinkedHashSet()
        permissionsWontRequest = LinkedHashSet()
        grantedPermissions = LinkedHashSet()
    }

    /**
     * These four checks look only at specialPermissions, so a special permission placed in
     * normalPermissions returns false here.
     */
    fun shouldRequestBackgroundLocationPermission(): Boolean {
        return specialPermissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")
    }

    fun shouldRequestSystemAlertWindowPermission(): Boolean {
        return specialPermissions.contains("android.permission.SYSTEM_ALERT_WINDOW")
    }

    fun shouldRequestWriteSettingsPermission(): Boolean {
        return specialPermissions.contains("android.permission.WRITE_SETTINGS")
    }

    fun shouldRequestManageExternalStoragePermission(): Boolean {
        return specialPermissions.contains("android.permission.MANAGE_EXTERNAL_STORAGE")
    }

    /**
     * Each configuration method stores its value and returns this for chaining; request() must be
     * called last to start the chain.
     */
    fun onExplainRequestReason(callback: ExplainReasonCallback?): TPermissionBuilder {
        explainReasonCallback = callback
        return this
    }

    fun explainReasonBeforeRequest(): TPermissionBuilder {
        explainReasonBeforeRequest = true
        return this
    }

    fun setNeedToForbidRequestIn48Hours(needToForbidRequestIn48Hours: Boolean): TPermissionBuilder {
        mNeedToForbidRequestIn48Hours = needToForbidRequestIn48Hours
        return this
    }

    fun onQuarantine(callback: QuarantineCallback?): TPermissionBuilder {
        quarantineCallback = callback
        return this
    }

    fun onForwardToSettings(callback: ForwardToSettingsCallback): TPermissionBuilder {
        forwardToSettingsCallback = callback
        return this
    }

    /**
     * Task order is fixed by the order of addTaskToChain calls. For example, normalPermissions
     * {CAMERA, READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION} gives: quarantine check, storage
     * {READ}, location {FINE}, CAMERA alone, the forward-setting step, then the four
     * special-permission tasks.
     */
    fun request(callback: RequestCallback?) {
        requestCallback = callback
        val requestChain = RequestChain()
        requestChain.addTaskToChain(CheckQuarantinePermissionTask(this))

        // Storage permissions are requested together
        val storagePermissions: MutableSet<String> = LinkedHashSet()
        // Group order is WRITE then READ, whatever the order in normalPermissions.
        if (normalPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            storagePermissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
        }
        if (normalPermissions.contains("android.permission.READ_EXTERNAL_STORAGE")) {
            storagePermissions.add("android.permission.READ_EXTERNAL_STORAGE")
        }
        if (storagePermissions.size > 0) {
            requestChain.addTaskToChain(RequestNormalPermissionsIndividuallyTask(this, storagePermissions))
        }

        // Location permissions are requested together
        val locationPermissions: MutableSet<String> = LinkedHashSet()
        if (normalPermissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
            locationPermissions.add("android.permission.ACCESS_FINE_LOCATION")
        }
        if (normalPermissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
            locationPermissions.add("android.permission.ACCESS_COARSE_LOCATION")
        }
        if (locationPermissions.size > 0) {
            requestChain.addTaskToChain(RequestNormalPermissionsIndividuallyTask(this, locationPermissions))
        }

        // On API 33+ the media permissions are requested together, the rest one by one
        val mediaPermissions: MutableSet<String> = LinkedHashSet()
        // Skips the four storage and location permissions already grouped above, so none of them
        // is requested twice.
        for (permission in normalPermissions) {
            if (!TextUtils.equals(permission, "android.permission.READ_EXTERNAL_STORAGE")
                && !TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")
                && !TextUtils.equals(permission, "android.permission.ACCESS_FINE_LOCATION")
                && !TextUtils.equals(permission, "android.permission.ACCESS_COARSE_LOCATION")
            ) {
                // Below API 33, the three media permissions fall through and each gets its own
                // task like any other permission.
                if (Build.VERSION.SDK_INT >= 33 && (TextUtils.equals(permission, "android.permission.READ_MEDIA_AUDIO")
                            || TextUtils.equals(permission, "android.permission.READ_MEDIA_VIDEO")
                            || TextUtils.equals(permission, "android.permission.READ_MEDIA_IMAGES"))
                ) {
                    mediaPermissions.add(permission)
                    continue
                }
                requestChain.addTaskToChain(RequestNormalPermissionsIndividuallyTask(this, mutableSetOf(permission)))
            }
        }
        // The media group is added after every individually requested permission.
        if (mediaPermissions.size > 0) {
            requestChain.addTaskToChain(RequestNormalPermissionsIndividuallyTask(this, mediaPermissions))
        }
        // The settings-forward step is added only when at least one normal permission was given.
        if (normalPermissions.size > 0) {
            requestChain.addTaskToChain(ShowNormalForwardSettingTask(this))
        }
        // The special-permission tasks are always added; the shouldRequestXxx checks above are
        // what reveal whether each one applies.
        requestChain.addTaskToChain(RequestBackgroundLocationPermissionTask(this))
        requestChain.addTaskToChain(RequestSystemAlertWindowPermissionTask(this))
        requestChain.addTaskToChain(RequestWriteSettingsPermissionTask(this))
        requestChain.addTaskToChain(RequestManageExternalStoragePermissionTask(this))
        requestChain.runTask()
    }

    /**
     * Wraps the given text and permissions in a DefaultDialog and delegates to the overload below.
     */
    fun showHandlePermissionDialog(
        chainTask: ChainTask,
        showReasonOrGoSettings: Boolean,
        permissions: List<String>,
        message: String,
        positiveText: String,
        negativeText: String?
    ) {
        showHandlePermissionDialog(
            chainTask,
            showReasonOrGoSettings,
            DefaultDialog(activity, permissions, message, positiveText, negativeText)
        )
    }

    fun showHandlePermissionDialog(
        chainTask: ChainTask,
        showReasonOrGoSettings: Boolean,
        dialog: RationalDialog
    ) {
        showDialogCalled = true
        val permissions = dialog.getPermissionsToRequest()
        // With nothing to request, the task finishes without showing any dialog.
        if (permissions.isEmpty()) {
            chainTask.finish()
            return
        }
        // currentDialog is assigned before show() so the dialog is tracked for as long as it is on
        // screen.
        currentDialog = dialog
        dialog.show()
        // A DefaultDialog whose permission layout is empty is dismissed right after showing, and
        // the task is finished.
        if (dialog is DefaultDialog && dialog.isPermissionLayoutEmpty()) {
            // Nothing to show on the dialog
            dialog.dismiss()
            chainTask.finish()
        }
        val positiveButton = dialog.getPositiveButton()
        val negativeButton = dialog.getNegativeButton()
        // With cancel and outside taps disabled, back presses and touches outside cannot close the
        // dialog, so only its buttons can.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        positiveButton.isClickable = true
        positiveButton.setOnClickListener {
            dialog.dismiss()
            // When true, the same permissions are requested again through the chain task; when
            // false, the user is sent to the app details settings screen.
            if (showReasonOrGoSettings) {
                chainTask.realRequest(permissions)
            } else {
                forwardToSettings(permissions)
            }
        }
        // The negative button is optional; without it, the positive button is the only way to
        // close the dialog.
        if (negativeButton != null) {
            negativeButton.isClickable = true
            negativeButton.setOnClickListener {
                dialog.dismiss()
                chainTask.finish()
            }
        }
        // Each button dismisses the dialog, so this listener clears the reference on either path.
        currentDialog?.setOnDismissListener {
            currentDialog = null
        }
    }

    fun showHandleQuarantineDialog(
        chainTask: ChainTask,
        permissions: List<String>,
        message: String,
        positiveText: String,
        negativeText: String?
    ) {
        showHandleQuarantineDialog(
            chainTask,
            DefaultDialog(activity, permissions, message, positiveText, negativeText)
        )
    }

    /**
     * Works like showHandlePermissionDialog, except that the positive button always re-requests
     * and there is no empty-layout check.
     */
    fun showHandleQuarantineDialog(chainTask: ChainTask, dialog: RationalDialog) {
        showDialogCalled = true
        val permissions = dialog.getPermissionsToRequest()
        if (permissions.isEmpty()) {
            chainTask.finish()
            return
        }
        currentDialog = dialog
        dialog.show()
        val positiveButton = dialog.getPositiveButton()
        val negativeButton = dialog.getNegativeButton()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        positiveButton.isClickable = true
        positiveButton.setOnClickListener {
            dialog.dismiss()
            chainTask.realRequest(permissions)
        }
        if (negativeButton != null) {
            negativeButton.isClickable = true
            negativeButton.setOnClickListener {
                dialog.dismiss()
                chainTask.finish()
            }
        }
        currentDialog?.setOnDismissListener {
            currentDialog = null
        }
    }

    /**
     * Each requestXxxNow call goes through invisibleFragment, which first attaches the fragment
     * synchronously if none exists yet.
     */
    fun requestNow(permissions: Set<String>, chainTask: ChainTask) {
        invisibleFragment.requestNow(this, permissions, chainTask)
    }

    fun requestNormalIndividuallyNow(permissions: Set<String>, chainTask: ChainTask) {
        invisibleFragment.requestNormalPermissionIndividually(this, permissions, chainTask)
    }

    fun requestAccessBackgroundLocationNow(chainTask: ChainTask) {
        invisibleFragment.requestAccessBackgroundLocationNow(this, chainTask)
    }

    fun requestSystemAlertWindowPermissionNow(chainTask: ChainTask) {
        invisibleFragment.requestSystemAlertWindowPermissionNow(this, chainTask)
    }

    fun requestWriteSettingsPermissionNow(chainTask: ChainTask) {
        invisibleFragment.requestWriteSettingsPermissionNow(this, chainTask)
    }

    fun requestManageExternalStoragePermissionNow(chainTask: ChainTask) {
        invisibleFragment.requestManageExternalStoragePermissionNow(this, chainTask)
    }

    /**
     * Looks up the fragment by tag and does nothing if it is absent; commitAllowingStateLoss lets
     * the removal go through even after the host's state is saved.
     */
    internal fun removeInvisibleFragment() {
        val existedFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (existedFragment != null) {
            fragmentManager.beginTransaction().remove(existedFragment).commitAllowingStateLoss()
        }
    }

    /**
     * forwardPermissions is overwritten before launching, and the intent is started from the
     * invisible fragment with request code 1 so the result is delivered to that fragment.
     */
    private fun forwardToSettings(permissions: List<String>) {
        forwardPermissions.clear()
        forwardPermissions.addAll(permissions)
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.fromParts("package", activity.packageName, null)
        invisibleFragment.startActivityForResult(intent, 1)
    }

    private val fragmentManager: FragmentManager
        get() {
            // Prefers the fragment's child manager, so the invisible fragment is scoped to the
            // fragment when one was given, and to the activity otherwise.
            return fragment?.childFragmentManager ?: activity.supportFragmentManager
        }

    private val invisibleFragment: InvisibleFragment
        get() {
            // Reuses a fragment already attached under FRAGMENT_TAG; the cast assumes only an
            // InvisibleFragment is ever added with this tag.
            val existedFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
            return if (existedFragment != null) {
                existedFragment as InvisibleFragment
            } else {
                Log.d(FRAGMENT_TAG, "====before commit====")
                val invisibleFragment = InvisibleFragment()
                // commitNowAllowingStateLoss attaches the fragment synchronously, so the caller
                // can use it immediately within the same call.
                fragmentManager.beginTransaction()
                    .add(invisibleFragment, FRAGMENT_TAG)
                    .commitNowAllowingStateLoss()
                Log.d(FRAGMENT_TAG, "====after commit====")
                invisibleFragment
            }
        }

    /**
     * Creates the manager on first use and returns the same instance until recycleViewManager
     * clears it.
     */
    fun getExplanationViewManager(): TopExplanationViewManager {
        if (explanationViewManager == null) {
            explanationViewManager = TopExplanationViewManager()
        }
        return explanationViewManager as TopExplanationViewManager
    }

    fun recycleViewManager() {
        explanationViewManager = null
    }

    companion object {
        /**
         * Used for both lookup and add, so only one invisible fragment exists per fragment
         * manager.
         */
        private const val FRAGMENT_TAG = "InvisibleFragment"
    }
}
