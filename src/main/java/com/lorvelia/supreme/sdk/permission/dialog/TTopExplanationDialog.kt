/*
 * Shows a permission explanation in a dialog pinned to the top of the screen. onCreate inflates
 * the layout, fills the text view with the description for the constructor's permission, then
 * sizes the window. getDescription first checks a fixed set of permission groups. Otherwise it
 * builds the text from the system label of the group that getPermissionGroupStr resolves for the
 * running API level.
 */
package com.lorvelia.supreme.sdk.permission.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import com.lorvelia.supreme.sdk.permission.R
import com.lorvelia.supreme.sdk.permission.databinding.TPermissionTopDialogLayoutBinding
import com.lorvelia.supreme.sdk.permission.getPermissionMapOnQ
import com.lorvelia.supreme.sdk.permission.getPermissionMapOnR
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils

class TTopExplanationDialog(context: Context, val permission: String) : Dialog(context) {

    private lateinit var binding: TPermissionTopDialogLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TPermissionTopDialogLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvContent.text = getDescription(permission)
        setupWindow()
    }

    private fun setupWindow() {
        val mScreenHeight: Int = context.resources.displayMetrics.heightPixels
        val mScreenWidth: Int = context.resources.displayMetrics.widthPixels
        window?.apply {
            setGravity(Gravity.TOP)
            // The width is the full display width in pixels, and the height comes from
            // TSDKDensityUtils.dip2px(100). Assigning attributes afterwards pushes the edited
            // params back to the window.
            val windowParams = attributes.apply {
                width = mScreenWidth
                height = TSDKDensityUtils.dip2px(100)
            }
            attributes = windowParams
        }
    }

    private fun getDescription(perm: String):String{
        // The R-level map is used on every API level. A permission whose group is one of the six
        // listed gets a fixed resource string; for example, one mapped to CAMERA returns
        // t_permission_description_camera. Any other group falls through.
        getPermissionMapOnR()[perm]?.let { groupStr ->
            when(groupStr) {
                Manifest.permission_group.PHONE -> return context.getString(R.string.t_permission_description_phone)
                Manifest.permission_group.CALENDAR -> return context.getString(R.string.t_permission_description_calendar)
                Manifest.permission_group.MICROPHONE -> return context.getString(R.string.t_permission_description_microphone)
                Manifest.permission_group.CAMERA -> return context.getString(R.string.t_permission_description_camera)
                Manifest.permission_group.LOCATION -> return context.getString(R.string.t_permission_description_location)
                Manifest.permission_group.STORAGE -> return context.getString(R.string.t_permission_description_storage)
            }
        }
        context.packageManager.let { pm ->
            getPermissionGroupStr(perm)?.let { it ->
                val groupInfo = pm.getPermissionGroupInfo(it, 0)
                // The text is a fixed prefix followed by the text of the group's label resource.
                return "小蓝鲸想请求权限${context.getString(groupInfo.labelRes)}"
            }
        }
        // Reached when no group is resolved, which leaves the text view empty.
        return ""

    }

    private fun getPermissionGroupStr(perm: String): String? {
        return when {
            // Below Q the group is read from PackageManager's PermissionInfo. An unknown
            // permission throws NameNotFoundException, which is printed and becomes null. Q has
            // its own map, while R and every newer level share the R map.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                try {
                    context.packageManager.getPermissionInfo(perm, 0).group
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    null
                }
            }
            Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> getPermissionMapOnQ()[perm]
            Build.VERSION.SDK_INT == Build.VERSION_CODES.R -> getPermissionMapOnR()[perm]
            else -> getPermissionMapOnR()[perm]
        }
    }
}
