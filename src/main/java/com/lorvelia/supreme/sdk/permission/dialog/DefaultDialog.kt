/*
 * Builds the permission explanation dialog from a layout. onCreate fills in the message and
 * buttons, then buildPermissionsLayout adds one row per group. Each row resolves the permission's
 * group with groupOf, its label through the package manager and its text with descriptionOf. The
 * view fields exist only after onCreate, so the button getters and isPermissionLayoutEmpty must
 * not be called before the dialog is created.
 */
package com.lorvelia.supreme.sdk.permission.dialog

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvelia.supreme.sdk.permission.R
import com.lorvelia.supreme.sdk.permission.allSpecialPermission
import com.lorvelia.supreme.sdk.permission.databinding.TPermissionItemBinding
import com.lorvelia.supreme.sdk.permission.getPermissionMapOnQ
import com.lorvelia.supreme.sdk.permission.getPermissionMapOnR
import com.lorvelia.supreme.sdk.permission.getPermissionMapOnT

/**
 * The dialog the explain and forward scopes show: a message, one line per permission group asked
 * for (its name and what it is used for), and the two buttons.
 */
class DefaultDialog(
    context: Context,
    private val permissions: List<String>,
    private val message: String,
    private val positiveText: String,
    private val negativeText: String?
) : RationalDialog(context) {

    /**
     * Takes the message and both button texts from the library's default strings, so this form
     * always has a cancel button.
     */
    constructor(context: Context, permissions: List<String>) : this(
        context,
        permissions,
        context.getString(R.string.t_permission_default_message),
        context.getString(R.string.t_permission_go_on),
        context.getString(R.string.t_permission_cancel)
    )

    private lateinit var permissionsLayout: LinearLayout
    private lateinit var positiveBtn: Button
    private lateinit var negativeBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, and dropping the title leaves the
        // layout's own message as the only heading.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.t_permission_default_dialog_layout)
        findViewById<TextView>(R.id.messageText).text = message
        permissionsLayout = findViewById(R.id.permissionsLayout)
        positiveBtn = findViewById(R.id.positiveBtn)
        negativeBtn = findViewById(R.id.negativeBtn)
        positiveBtn.text = positiveText
        // A null negativeText hides the cancel button, and getNegativeButton then returns null, so
        // callers see no way around the request.
        if (negativeText != null) {
            negativeBtn.text = negativeText
        } else {
            negativeBtn.visibility = View.GONE
        }
        buildPermissionsLayout()
        // The width is 86 % of the screen, e.g. 1080 px gives 928 px after truncating 928.8, and
        // the height follows the content; this runs after the rows are added.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.86).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getPositiveButton(): View = positiveBtn

    override fun getNegativeButton(): View? = if (negativeText != null) negativeBtn else null

    override fun getPermissionsToRequest(): List<String> = permissions

    /** True when none of the permissions has a line to show. */
    fun isPermissionLayoutEmpty(): Boolean = permissionsLayout.childCount == 0

    /** One line per group; a special permission without a group gets its own line. */
    private fun buildPermissionsLayout() {
        val pm = context.packageManager
        val shown = HashSet<String>()
        for (permission in permissions) {
            val group = groupOf(permission)
            // A permission with a group is keyed by that group. One without a group counts only if
            // it is special; any other such permission gets no row. For example READ_CONTACTS and
            // WRITE_CONTACTS share CONTACTS and show one row, while SYSTEM_ALERT_WINDOW gets its
            // own.
            val key = group ?: permission.takeIf { allSpecialPermission.contains(it) } ?: continue
            // HashSet.add returns false for a key already shown, which skips the repeat.
            if (!shown.add(key)) continue
            val item = TPermissionItemBinding.inflate(layoutInflater, permissionsLayout, false)
            item.permissionText.text = if (group != null) {
                // If the system does not know the group, the part of its name after the last dot
                // is shown instead.
                labelOf { pm.getPermissionGroupInfo(group, 0).loadLabel(pm) } ?: group.substringAfterLast('.')
            } else {
                labelOf { pm.getPermissionInfo(permission, 0).loadLabel(pm) } ?: permission.substringAfterLast('.')
            }
            // Groups without a description, and special permissions without a group, get empty
            // text.
            item.permissionDescription.text = descriptionOf(group)
            item.permissionIcon.setImageResource(R.drawable.t_permission_ic_item)
            permissionsLayout.addView(item.root)
        }
    }

    /**
     * Only NameNotFoundException turns into null; any other exception from the loader propagates.
     */
    private fun labelOf(load: () -> CharSequence): CharSequence? = try {
        load()
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    private fun groupOf(permission: String): String? = when {
        // Before Android 10 the group is asked from the system. From 10 on, the fixed maps are
        // picked by version: the Q map on 10, the R map on 11 and 12, and the T map on 13 and
        // later. A permission missing from the map has no group.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> try {
            context.packageManager.getPermissionInfo(permission, 0).group
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> getPermissionMapOnQ()[permission]
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> getPermissionMapOnR()[permission]
        else -> getPermissionMapOnT()[permission]
    }

    /**
     * Only seven groups have a text, so for example CONTACTS or SMS rows show no description.
     */
    private fun descriptionOf(group: String?): String = when (group) {
        Manifest.permission_group.PHONE -> context.getString(R.string.t_permission_description_phone)
        Manifest.permission_group.CALENDAR -> context.getString(R.string.t_permission_description_calendar)
        Manifest.permission_group.MICROPHONE -> context.getString(R.string.t_permission_description_microphone)
        Manifest.permission_group.CAMERA -> context.getString(R.string.t_permission_description_camera)
        Manifest.permission_group.LOCATION -> context.getString(R.string.t_permission_description_location)
        Manifest.permission_group.STORAGE -> context.getString(R.string.t_permission_description_storage)
        Manifest.permission_group.NOTIFICATIONS -> context.getString(R.string.t_permission_description_notification)
        else -> ""
    }
}
