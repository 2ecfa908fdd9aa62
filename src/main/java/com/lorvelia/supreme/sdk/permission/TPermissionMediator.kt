/*
 * Splits requested permissions into a normal set and a special set, then hands both to a
 * TPermissionBuilder together with the activity or fragment the mediator holds. Which internal
 * constructor is called decides whether activity or fragment is set; the other stays null. The
 * target SDK is read from whichever is set and, with the device SDK, decides where background
 * location goes.
 */
package com.lorvelia.supreme.sdk.permission

import android.os.Build

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.lorvelia.supreme.sdk.permission.request.TPermissionBuilder

/**
 * Mediator of permission
 */
class TPermissionMediator {
    private var activity: FragmentActivity? = null
    private var fragment: Fragment? = null

    internal constructor(activity: FragmentActivity) {
        this.activity = activity
    }

    internal constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    /**
     * Request permission list
     *
     * @param permissions permissions
     */
    fun permissions(permissions: List<String>): TPermissionBuilder {
        // LinkedHashSet drops duplicate permissions while keeping request order.
        val normalPermissionList: MutableSet<String> = LinkedHashSet()
        val specialPermissionList: MutableSet<String> = LinkedHashSet()
        val sdkInt = Build.VERSION.SDK_INT
        // On the fragment path, both `!!` throw if the fragment is not attached to a context.
        val targetSdkVersion: Int = if (activity != null) {
            activity!!.applicationInfo.targetSdkVersion
        } else {
            //得到target的版本
            fragment!!.context!!.applicationInfo.targetSdkVersion
        }

        for (permission in permissions) {
            // Any permission found in allSpecialPermission goes to the special set; every other
            // one is normal.
            if (allSpecialPermission.contains(permission)) {
                specialPermissionList.add(permission)
            } else {
                normalPermissionList.add(permission)
            }
        }
        // Android 10，或 Android 11 且 targetSdk 低于 30 时，后台定位权限按普通权限申请
        if (specialPermissionList.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            // && binds tighter than ||, so the move happens on Q, or on R only with a target below
            // R; e.g. on R with target 29 it moves, with target 30 it stays special.
            if (sdkInt == Build.VERSION_CODES.Q || sdkInt == Build.VERSION_CODES.R && targetSdkVersion < Build.VERSION_CODES.R) {
                specialPermissionList.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
                normalPermissionList.add("android.permission.ACCESS_BACKGROUND_LOCATION")
            }
        }
        return TPermissionBuilder(
            activity, fragment, normalPermissionList, specialPermissionList
        )
    }

    /**
     * Request permission list
     *
     * @param permissions permissions
     */
    fun permissions(vararg permissions: String): TPermissionBuilder {
        // The vararg form is forwarded as a list, so both overloads split permissions the same
        // way.
        return permissions(listOf(*permissions))
    }
}
