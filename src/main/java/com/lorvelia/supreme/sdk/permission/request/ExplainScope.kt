package com.lorvelia.supreme.sdk.permission.request

import com.lorvelia.supreme.sdk.permission.dialog.RationalDialog

/**
 * Handed to the explain (and quarantine) callback: a dialog shown here asks for the permissions
 * on its positive button, and moves on without them on its negative one.
 */
class ExplainScope internal constructor(
    private val pb: TPermissionBuilder,
    private val chainTask: ChainTask
) {

    /**
     * The true flag makes the positive button ask again; ForwardScope passes false to open the
     * settings page instead.
     */
    fun showRequestReasonDialog(dialog: RationalDialog) {
        pb.showHandlePermissionDialog(chainTask, true, dialog)
    }

    fun showRequestReasonDialog(
        permissions: List<String>,
        message: String,
        positiveText: String,
        negativeText: String?
    ) {
        // The same request-again flag, with the dialog built from these texts.
        pb.showHandlePermissionDialog(chainTask, true, permissions, message, positiveText, negativeText)
    }
}
