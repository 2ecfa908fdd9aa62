/*
 * Copies an Intent and reads its extras through IntentUtils, so a key stored as either int or
 * string can be read. A zero or empty result is treated as absent and replaced by the given
 * default.
 */
package com.obtenor.tmui.common.base;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Intent兼容工具
 */
public class IntentCompat extends Intent{

    public IntentCompat(Intent intent){
        super(intent);
    }

    public int getInt(String key,int defaultValue){
        final int targetInt = IntentUtils.getInt(this, key);
        // A stored 0 cannot be told apart from a missing key, so getInt("k", 5) returns 5 when the
        // extra holds 0.
        return targetInt != 0 ? targetInt : defaultValue;
    }

    public int getInt(String key){
        return getInt(key,0);
    }

    public String getString(String key){
        return getString(key,null);
    }

    public String getString(String key,String defaultValue){
        final String targetStr = IntentUtils.getString(this, key);
        return !TextUtils.isEmpty(targetStr) ? targetStr : defaultValue;
    }

}
