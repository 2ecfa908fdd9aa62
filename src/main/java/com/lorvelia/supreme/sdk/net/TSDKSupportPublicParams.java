/*
 * Keeps a process-wide map of public request parameters. The map is seeded in a static block, then
 * partly overwritten by initDefaultParams with the current TSDKSupport's non-empty values, and
 * setDefaultParams adds or replaces single keys afterwards. attachHeader copies every entry,
 * URL-encoded, into a header map. getPublicJson serialises all entries to a JSON string, and
 * getJavaUrlPublicParams picks out only four keys plus a fixed source.
 */
package com.lorvelia.supreme.sdk.net;

import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TSDKSupportPublicParams {
    /**
     * These are key names, not values. IMEI, PARAMS_FIRST_ID and T8T_DEVICE_ID are not seeded
     * below and appear in the map only if a caller adds them.
     */
    public static String CHANNEL     = "channel";
    public static String APP_VERSION = "appversion";
    public static String APP_VERSION_CODE = "appversioncode";
    public static String SYSTEM_VERSION = "systemversion";
    public static String APK_PACKAGE_NAME = "apkPackageName";
    public static String APP_ID = "appid";
    public static String VERSION = "version";
    public static String APP_OS_TYPE = "appostype";
    public static String CITY_NAME = "cityName";
    public static String IS_NEW = "isnew";
    public static String CITY_ID = "cityId";
    public static String CITY_iD = "cityid";
    public static String IMEI = "imei";
    public static String PARAMS_FIRST_ID = "first_id";
    public static String T8T_DEVICE_ID = "t8t_device_id";
    public static String DEVICE_MODEL = "deviceModel";

    /**
     * A plain HashMap. setDefaultParams, attachHeader and getPublicJson lock on the class so
     * writes do not overlap iteration.
     */
    private static HashMap<String, String> sPublicParams = new HashMap<String, String>();


    static {
        // Fallbacks used when the support returns empty values. initDefaultParams replaces the app
        // version, version code, system version, channel and city entries.
        sPublicParams.put(CHANNEL,              "to8to123");
        sPublicParams.put(APP_VERSION,          "8.13.0");
        sPublicParams.put(SYSTEM_VERSION,       "28");
        sPublicParams.put(APK_PACKAGE_NAME,     "com.lorvelia.housekeeper");
        sPublicParams.put(APP_ID,               "15");
        sPublicParams.put(VERSION,              "2.5");//版本：写死=2.5
        sPublicParams.put(APP_OS_TYPE,          "1");
        sPublicParams.put(APP_VERSION_CODE,     "18500");
        sPublicParams.put(CITY_NAME,            "深圳");
        sPublicParams.put(IS_NEW,               "1");
        sPublicParams.put(CITY_ID,              "1130");
        sPublicParams.put(CITY_iD,              "1130");
        // Board and model joined with a dash, as "BOARD-MODEL". initDefaultParams never replaces
        // this entry.
        sPublicParams.put(DEVICE_MODEL, Build.BOARD + "-" + Build.MODEL);
    }

    public static void initDefaultParams() {
        // Each field is copied only if non-empty, so a support returning null or "" keeps the
        // static default. With TSDKSupportDefaultImp, APP_VERSION goes from "8.13.0" to "8.17.1"
        // and CHANNEL from "to8to123" to "to8tosdk". Called from TSDKHttpEngine each time a
        // support is installed.
        if (notNull(TSDKHttpEngine.getTSDKSupport().getAppVersion())) {
            sPublicParams.put(APP_VERSION,      TSDKHttpEngine.getTSDKSupport().getAppVersion());
        }
        if (notNull(TSDKHttpEngine.getTSDKSupport().getAppVersionCode())) {
            sPublicParams.put(APP_VERSION_CODE, TSDKHttpEngine.getTSDKSupport().getAppVersionCode());
        }
        if (notNull(TSDKHttpEngine.getTSDKSupport().getSystemVersion())) {
            sPublicParams.put(SYSTEM_VERSION,   TSDKHttpEngine.getTSDKSupport().getSystemVersion());
        }
        if (notNull(TSDKHttpEngine.getTSDKSupport().getChannel())) {
            sPublicParams.put(CHANNEL,          TSDKHttpEngine.getTSDKSupport().getChannel());
        }
        if (notNull(TSDKHttpEngine.getTSDKSupport().getCityName())) {
            sPublicParams.put(CITY_NAME,        TSDKHttpEngine.getTSDKSupport().getCityName());
        }
        if (notNull(TSDKHttpEngine.getTSDKSupport().getCityId())) {
            // The same id is written under both "cityId" and "cityid". HashMap keys are
            // case-sensitive, so both entries exist.
            sPublicParams.put(CITY_ID,          TSDKHttpEngine.getTSDKSupport().getCityId());
            sPublicParams.put(CITY_iD,          TSDKHttpEngine.getTSDKSupport().getCityId());
        }
    }

    public static boolean notNull(String content) {
        // TextUtils.isEmpty is true for both null and "", so either counts as missing.
        return !TextUtils.isEmpty(content);
    }

    public static synchronized void setDefaultParams(String key, String value) {
        // Adds or overwrites any key, including uid, ticket, accountId and to8to_token, which
        // getJavaUrlPublicParams reads.
        sPublicParams.put(key, value);
    }

    public static Map<String, String> getPublicParams() {
        // Returns the live map itself, so callers see later writes and can change it directly.
        return sPublicParams;
    }

    public static synchronized void attachHeader(Map<String, String> httpHeaders) {
        // Each entry overwrites a same-named key already in httpHeaders. Values are URL-encoded as
        // UTF-8, so a space becomes "+" and the city name becomes percent escapes.
        Set<Map.Entry<String, String>> set = sPublicParams.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                httpHeaders.put(entry.getKey(), URLEncoder.encode(entry.getValue(), Charset.forName("utf-8").name()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized String getPublicJson() {
        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry<String, String>> set = sPublicParams.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                // Values are stored raw here, unlike in attachHeader. A failing put is logged and
                // that entry is left out, while the rest are still added.
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    public static Map<String, String> getJavaUrlPublicParams() {
        // A fresh map on each call, so the result can be changed without touching sPublicParams.
        HashMap<String, String> params = new HashMap<String, String>();
        if (sPublicParams.containsKey("uid")){
            params.put("uid",               sPublicParams.get("uid"));
        }
        if (sPublicParams.containsKey("ticket")){
            params.put("ticket",            sPublicParams.get("ticket"));
        }
        if (sPublicParams.containsKey("accountId")){
            params.put("accountId",         sPublicParams.get("accountId"));
        }
        if (sPublicParams.containsKey("to8to_token")){
            // The key is renamed to upper case. For example, after setDefaultParams("to8to_token",
            // "abc") the result holds TO8TO_TOKEN=abc plus source.
            params.put("TO8TO_TOKEN",       sPublicParams.get("to8to_token"));
        }
        // Always present, even when none of the four keys above were set.
        params.put("source", "tbt-app");
        return params;
    }
}
