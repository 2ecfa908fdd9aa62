/*
 * Reads Intent extras without caring whether they were stored as int or as String. Each getter
 * tries its own type first and falls back to the other type. A null intent or key, an empty string
 * and a zero int all count as absent.
 */
package com.obtenor.tmui.common.base;

import android.content.Intent;
import android.text.TextUtils;

public class IntentUtils {

    public static String getString(final Intent intent, final String key){
        if (intent == null){
            return null;
        }
        if (key == null){
            return null;
        }

        // Example: an int extra 42 under the key gives a null string, so the int branch returns
        // "42"; an int 0 or a missing key returns null.
        final String stringResult = intent.getStringExtra(key);
        if (TextUtils.isEmpty(stringResult)){
            final int intResult = intent.getIntExtra(key,0);
            if (intResult == 0 ){
                return null;
            }
            return String.valueOf(intResult);
        }

        return stringResult;
    }

    public static int getInt(final Intent intent, final String key){
        if (intent == null){
            return 0;
        }
        if (key == null){
            return 0;
        }
        // Example: the string "17" makes getIntExtra return 0, so the string is parsed to 17;
        // "abc" fails to parse and yields 0.
        final int intResult = intent.getIntExtra(key,0);
        if (intResult == 0){
            final String stringResult = intent.getStringExtra(key);
            if (TextUtils.isEmpty(stringResult)){
                return 0;
            }
            try {
                return Integer.parseInt(stringResult);
            }catch (Exception e){
                return intResult;
            }
        }else {
            return intResult;
        }
    }

    /**
     * 获取 int 参数，取不到时返回默认值
     * @param intent 意图
     * @param key key
     * @param defaultValue 默认值
     * @return
     */
    public static int  getIntDefault(final Intent intent, final String key,int defaultValue){
        if (intent == null){
            return defaultValue;
        }
        if (key == null){
            return defaultValue;
        }
        // Absence is detected by equality with defaultValue rather than 0. With default -1, the
        // string "8" returns 8, and an unparsable string falls back to intResult, which here
        // equals -1.
        final int intResult = intent.getIntExtra(key,defaultValue);
        if (intResult == defaultValue){
            final String stringResult = intent.getStringExtra(key);
            if (TextUtils.isEmpty(stringResult)){
                return defaultValue;
            }
            try {
                return Integer.parseInt(stringResult);
            }catch (Exception e){
                return intResult;
            }
        }else {
            return intResult;
        }
    }
}
