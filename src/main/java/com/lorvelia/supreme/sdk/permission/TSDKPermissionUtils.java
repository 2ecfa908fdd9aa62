/*
 * Static, stateless helpers that adapt permission handling to the device: reflection-based OS
 * checks that fall back to false or an empty string, a filter that maps media-read permissions to
 * the legacy storage permission before API 33, and a launcher for notification settings that picks
 * a screen by API level and manufacturer.
 */
package com.lorvelia.supreme.sdk.permission;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorvelia.supreme.sdk.utils.TSDKActivityUtils;
import com.lorvelia.supreme.sdk.utils.TSDKAppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TSDKPermissionUtils {

    /**
     * Return whether harmonyOs based on whether we get brand of device is harmonyOs.
     *
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isHarmonyOs() {
        // Any failure lands in the catch and yields false, including a missing class, a missing
        // method or a null brand.
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    public static List<String> externalStoragePermissionFilter(List<String> permissions) {
        // From API 33 the list is returned as given, so duplicates and order are kept; below that,
        // the three media permissions collapse into one storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return permissions;
        } else {
            // The set removes duplicates, so [READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, CAMERA] yields
            // READ_EXTERNAL_STORAGE and CAMERA, in no guaranteed order.
            Set<String> permissionSet = new HashSet<>();
            for (String permission : permissions) {
                if (TextUtils.equals(permission, Manifest.permission.READ_MEDIA_AUDIO) ||
                        TextUtils.equals(permission, Manifest.permission.READ_MEDIA_IMAGES) ||
                        TextUtils.equals(permission, Manifest.permission.READ_MEDIA_VIDEO)) {
                    permissionSet.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    permissionSet.add(permission);
                }
            }
            return new ArrayList<>(permissionSet);
        }
    }

    public static List<String> externalStoragePermissionFilter(String... permissions) {
        return externalStoragePermissionFilter(Arrays.asList(permissions));
    }

    public static String getHarmonyVersion() {
        return getProp("hw_sc.build.platform.version", "");
    }

    /**
     * Calls the hidden SystemProperties.get(String) through reflection; a null or empty value
     * returns defaultValue, and so does any failure, after its stack trace is printed.
     */
    private static String getProp(String name, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            value = (String) get.invoke(c, name);
            if (!TextUtils.isEmpty(value)) return value;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Android版本小于 Android 13 , 自行申请通知权限的逻辑
     *
     * @param notifyId Notify的Id
     */
    public static void requestForNotificationBeforeTIRAMISU(int notifyId, String packageName) {
        // The normal paths take the package name from TSDKAppUtils; the packageName argument is
        // used only by the fallback in the catch.
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later, devices whose manufacturer matches this string get the app
                // details screen instead of the notification settings screen.
                if (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {//小米手机
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + TSDKAppUtils.getAppPackageName()));
                } else {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, TSDKAppUtils.getAppPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, notifyId);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21 to 25 identify the app through the "app_package" and "app_uid" extras,
                // where the uid is the current process uid.
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", TSDKAppUtils.getAppPackageName());
                intent.putExtra("app_uid", android.os.Process.myUid());
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + TSDKAppUtils.getAppPackageName()));
            }
            TSDKActivityUtils.startActivity(intent);
        } catch (Exception ignored) {
            // An exception from the first attempt opens the app details screen for packageName; an
            // exception thrown here is not caught.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
            TSDKActivityUtils.startActivity(intent);
        }
    }

    public static boolean isAboveTargetSDKVersion(int targetSdkVersion) {
        // The check is inclusive: on API 33, a target of 33 returns true.
        return Build.VERSION.SDK_INT >= targetSdkVersion;
    }

}
