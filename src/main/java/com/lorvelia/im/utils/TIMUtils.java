/*
 * Small helpers for text in the IM screens: masking a phone number, reading the app's version name
 * and formatting a day.
 */
package com.lorvelia.im.utils;

import android.text.TextUtils;

import com.lorvelia.im.TSDKIMKit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TIMUtils {

    /**
     * 138****1234: the middle four digits of an 11-digit number hidden; other input unchanged.
     */
    public static String protectPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        // Keeps indexes 0 to 2 and 7 to 10, so four characters are replaced.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String getVersion() {
        try {
            return TSDKIMKit.context.getPackageManager()
                    .getPackageInfo(TSDKIMKit.context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure reading the package info gives an empty string.
            return "";
        }
    }

    /** The day of the time, yyyy-MM-dd. */
    public static String dateFormatTime(long time) {
        // A new formatter on each call, as SimpleDateFormat isn't thread-safe. The day follows the
        // device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
