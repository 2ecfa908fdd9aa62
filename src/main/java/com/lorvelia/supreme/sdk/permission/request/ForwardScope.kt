package com.lorvelia.supreme.sdk.permission.request

import androidx.fragment.app.FragmentActivity

/**
 * Handed to the forward-to-settings callback: the dialog shown here opens the app's settings page
 * on its positive button.
 */
class ForwardScope internal constructor(
    private val pb: TPermissionBuilder,
    private val chainTask: ChainTask
) {

    /**
     * The builder's activity, for callbacks that need a context to build their dialog.
     */
    val activity: FragmentActivity
        get() = pb.activity

    fun showForwardToSettingsDialog(
        permissions: List<String>,
        message: String,
        positiveText: String,
        negativeText: String?
    ) {
        // False makes the positive button open the app's settings page rather than asking again.
        pb.showHandlePermissionDialog(chainTask, false, permissions, message, positiveText, negativeText)
    }
}
