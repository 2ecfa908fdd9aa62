/*
 * Entry point for permission handling, plus two helpers. init wraps an activity or fragment in a
 * TPermissionMediator, from which permissions are requested. isGranted checks a single permission
 * at runtime. getPermissionStr turns a denied list into a prompt built from the system's
 * permission labels.
 */
package com.lorvelia.supreme.sdk.permission

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** * SDK权限处理类 */
object TSDKPermission {

    /**
     * 初始化权限处理
     * @param activity FragmentActivity
     */
    fun init(activity: FragmentActivity): TPermissionMediator {
        return TPermissionMediator(activity)
    }

    /**
     * 初始化权限处理
     * @param fragment Fragment
     */
    fun init(fragment: Fragment): TPermissionMediator {
        return TPermissionMediator(fragment)
    }

    /**
     * A null context always yields false, without any check.
     */
    fun isGranted(context: Context?, permission: String): Boolean{
        context?.let {
            val checkSelfPermission = ContextCompat.checkSelfPermission(context, permission)
            return checkSelfPermission == PackageManager.PERMISSION_GRANTED
        }
        return false
    }

    /**
     * 权限列表转提示文案
     *
     * @param context 用于读取权限名称
     * @param deniedList 被拒绝的权限
     * @return 提示文案，列表为空时返回 null
     */
    fun getPermissionStr(context: Context, deniedList: List<String>?): String? {
        val permissionTip = StringBuilder()
        val packageManager = context.packageManager

        // A null or empty list returns null instead of a prompt.
        return if (deniedList?.isNotEmpty() == true) {
            for (permissionStr in deniedList) {
                try {
                    // Permission names the package manager does not know are logged and skipped;
                    // known labels are appended with no separator between them.
                    val groupInfo = packageManager.getPermissionInfo(permissionStr, 0)
                    val permissionName = context.getString(groupInfo.labelRes)
                    permissionTip.append(permissionName)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
            "请允许本应用获取[$permissionTip]权限"
        } else {
            null
        }
    }
}
