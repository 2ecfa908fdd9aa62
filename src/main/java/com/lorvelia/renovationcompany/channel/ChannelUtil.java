package com.lorvelia.renovationcompany.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

/**
 * App and device values for Dart: version name, the channel the APK was packed for, device id.
 */
public class ChannelUtil {

    /**
     * Returns empty instead of throwing when the package manager does not find this package.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel written into the APK (VasDolly), which is also the channel given to Umeng; empty
     * when the APK carries none.
     */
    public static String getUMENGChannel(Context context) {
        // A null channel becomes empty, so Dart receives a string rather than null.
        String channel = ChannelReaderUtil.getChannel(context.getApplicationContext());
        return channel == null ? "" : channel;
    }

    /**
     * Android id: the IMEI is not readable by apps on current Android versions.
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID can be null on some devices. A null answer becomes empty.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
