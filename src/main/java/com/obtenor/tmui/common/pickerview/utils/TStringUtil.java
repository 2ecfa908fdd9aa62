/*
 * String helpers for the picker: a fallback for empty text, and two readable joins of option
 * arrays.
 */
package com.obtenor.tmui.common.pickerview.utils;

import android.text.TextUtils;

/**
 * 封装的一些自己用的字符串操作工具库
 * <p>
 *
 */

public class TStringUtil {
    /**
     * 获取String 不为空则返回原String 为空则返回默认 defaultS 如果默认defaultS也是空或者null，则返回""
     *
     * @param s        String字符串(没有内容)
     * @param defaultS 默认的String
     * @return String
     */
    public static String getAlternateString(String s, String defaultS) {
        // TextUtils.isEmpty treats null and "" alike, so both fall through to the default; a null
        // default becomes "".
        if (TextUtils.isEmpty(s)) {
            if (defaultS != null) {
                return defaultS;
            } else {
                return "";
            }
        }
        return s;
    }

    public static String appendString(String[] array){
        StringBuilder builder=new StringBuilder();
        // Entries run together with no separator; {"a","b"} gives 0 : "a" : a1 : "b" : b.
        for (int i=0;i<array.length;i++){
            String item=array[i];
            builder.append(i+" : \""+ item  + "\" : " + item);
        }
        return builder.toString();
    }

    public static String appendString(int[] array){
        StringBuilder builder=new StringBuilder();
        // Same style for indices; {3,7} gives options0 : 3options1 : 7.
        for (int i=0;i<array.length;i++){
            int item=array[i];
            builder.append("options"+ i + " : " + item);
        }
        return builder.toString();
    }
}
