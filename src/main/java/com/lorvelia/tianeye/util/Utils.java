package com.lorvelia.tianeye.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lorvelia.tianeye.TianEye;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Only null and length 0 count as empty; whitespace does not.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Debug mode only. */
    public static void logd(String tag, Object msg) {
        if (TianEye.isDebugEnabled()) {
            if (msg instanceof Throwable) {
                // A Throwable is logged with its stack trace and an empty message.
                Log.d(tag, "", (Throwable) msg);
            } else {
                Log.d(tag, String.valueOf(msg));
            }
        }
    }

    /** Debug mode only. */
    public static void logd(String tag, String msg, Throwable tr) {
        if (TianEye.isDebugEnabled()) {
            Log.d(tag, msg, tr);
        }
    }

    /**
     * Copies every key of source into dest, in place; a key that both hold takes source's value.
     */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) throws JSONException {
        // source is left unchanged. Values are put by reference, so nested objects and arrays end
        // up shared by both.
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dest.put(key, source.get(key));
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null; "" when the setting is missing.
        return id == null ? "" : id;
    }

    /** The IMEI, or "" where the platform withholds it (no READ_PHONE_STATE, or API 29+). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException from a missing permission is a RuntimeException, so it is caught
            // and gives "".
            String imei = tm == null ? null : tm.getImei();
            return TextUtils.isEmpty(imei) ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The report protocol's encryption: AES with the 16-byte key given (AES-128, ECB mode,
     * PKCS#5 padding) over the UTF-8 text, sent as Base64 without line breaks.
     */
    public static class Aes {

        private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

        /** Returns null when the text can't be encrypted (e.g. a key that isn't 16, 24 or 32 bytes). */
        public static String encrypt(String data, String key) {
            try {
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE,
                        new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
                // Padding rounds up to 16-byte blocks, e.g. 20 bytes of text become 32 bytes,
                // which is 44 Base64 characters.
                return Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } catch (Exception e) {
                // A null data or key also lands here, since its NullPointerException is caught as
                // well.
                logd("Aes", e);
                return null;
            }
        }
    }
}
