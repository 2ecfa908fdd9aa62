/*
 * Static store of device, app and network facts for report headers. init must run first, because
 * it saves the context that most getters read and fills appVersion and appName from the package
 * manager. Before init, getDeviceId and getImei return "", screen sizes and coordinates return 0,
 * and getFirstId returns only an id that OpenDeviceId already holds. getNetworkType, getSSID and
 * getCarrier fall back through their RuntimeException catch. logFirstInstallEvent works with its
 * own context and the "tianeye_device" preferences file, the same file name OpenDeviceId uses.
 * Channel and regId are plain fields set from outside.
 */
package com.lorvelia.tianeye.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lorvelia.tianeye.TianEye;

/**
 * Device, app and network facts that each report header carries.
 */
public class DeviceInfo {

    private static final String SP_NAME = "tianeye_device";
    private static final String KEY_INSTALLED = "installed";

    private static Context context;
    private static String channel;
    private static String regId;
    private static boolean firstInstallation;
    private static String appVersion;
    private static String appName;

    public static void init(Context ctx) {
        // Keeping the application context avoids holding an Activity in this static field; ctx
        // itself is kept only when it has no application context.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            // loadLabel returns a CharSequence, so String.valueOf turns it into a plain String.
            appName = String.valueOf(context.getApplicationInfo().loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached for NameNotFoundException: appName becomes the package name and
            // appVersion stays null.
            appName = context.getPackageName();
        }
    }

    /** On the app's first run, marks it as a new install and logs an "appInstall" event. */
    public static void logFirstInstallEvent(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The flag defaults to false, so only a run before the key was ever written gets in; later
        // runs leave firstInstallation false.
        if (!sp.getBoolean(KEY_INSTALLED, false)) {
            firstInstallation = true;
            // apply writes in the background, but the in-memory preferences show true at once, so
            // a second call in the same run does not log again.
            sp.edit().putBoolean(KEY_INSTALLED, true).apply();
            TianEye.getInstance().logEvent("appInstall");
        }
    }

    /**
     * True only in the process where logFirstInstallEvent found no install flag; false before that
     * call runs.
     */
    public static boolean getFirstInstallation() {
        return firstInstallation;
    }

    public static void setRegId(String id) {
        regId = id;
    }

    public static void setChannel(String c) {
        channel = c;
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * With context still null, OpenDeviceId skips loading and returns only an id it already
     * cached, otherwise null.
     */
    public static String getFirstId() {
        return OpenDeviceId.getDeviceId(context);
    }

    public static String getDeviceId() {
        return context == null ? "" : Utils.getAndroidId(context);
    }

    /** No vendor advertising-id service runs on this platform, so there is no OAID to send. */
    public static String getOaid() {
        return null;
    }

    public static String getImei() {
        return context == null ? "" : Utils.getIMEI(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getUserAgent() {
        // Uses the system http.agent property, or, when that is unset, a Dalvik-style string built
        // from the OS release and model.
        return System.getProperty("http.agent",
                "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")");
    }

    public static int getScreenWidth() {
        // 0 before init; metrics() is looked up twice, once for the null test and once for the
        // value.
        return metrics() == null ? 0 : metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics() == null ? 0 : metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    /** "WIFI", "MOBILE", another transport's name, or "NONE" without a connection. */
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A missing or disconnected network gives NONE; otherwise the transport name is
            // upper-cased, e.g. WIFI or MOBILE.
            return info != null && info.isConnected() ? info.getTypeName().toUpperCase() : "NONE";
        } catch (RuntimeException e) {
            // Also covers a null context before init and a SecurityException, which is a
            // RuntimeException.
            return "NONE";
        }
    }

    /** The Wi-Fi network's name, or null when it can't be read. */
    public static String getSSID() {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // null on any RuntimeException, including a null context before init.
            return wm.getConnectionInfo().getSSID();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getCarrier() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // May be an empty string when no operator is registered; null only when the lookup
            // throws.
            return tm.getNetworkOperatorName();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static double getLatitude() {
        Location location = lastLocation();
        // With no location, both coordinates are 0, which can't be told apart from a real fix at
        // 0,0.
        return location == null ? 0 : location.getLatitude();
    }

    public static double getLongitude() {
        Location location = lastLocation();
        return location == null ? 0 : location.getLongitude();
    }

    /** The last known network location, when the app holds a location permission. */
    @SuppressLint("MissingPermission")
    private static Location lastLocation() {
        // Only ACCESS_COARSE_LOCATION is checked; without it, or before init, no location is read.
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Reads the network provider's cached fix only; no new fix is requested, so the result
            // may be old or null.
            return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
