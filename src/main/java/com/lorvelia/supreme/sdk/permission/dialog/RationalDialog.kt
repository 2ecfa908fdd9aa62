package com.lorvelia.supreme.sdk.permission.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * A dialog that explains permissions: the builder wires its buttons (positive asks for the
 * permissions or opens settings, negative goes on without them). The buttons must exist once the
 * dialog is shown.
 */
abstract class RationalDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    Dialog(context, themeResId) {

    abstract fun getPositiveButton(): View

    /** Null when the dialog offers no way around the request. */
    abstract fun getNegativeButton(): View?

    abstract fun getPermissionsToRequest(): List<String>
}
