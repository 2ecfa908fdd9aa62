/*
 * Converts a Uri's query parameters into a Bundle of typed extras for TRoute.obtain. Each value is
 * tried as a boolean (true or false in any case), then as an int, and is otherwise stored as a
 * string. Strings that pass the web-URL check in isValid are kept verbatim, and others go through
 * Uri.decode. Null values are skipped.
 */
package com.lorvelia.troute.aroute;

import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

public class UriParse {


    public static Bundle parseUri2Bundle(Uri uri) {
        if (uri == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        // For an opaque Uri such as mailto:x this throws UnsupportedOperationException, which
        // TRoute.obtain catches.
        Set<String> names = uri.getQueryParameterNames();
        if (names == null) {
            return bundle;
        }

        for (String s : names) {
            // Only the first value of a repeated parameter is read; for example, ?a=1&a=2 yields
            // a=1.
            Object p = uri.getQueryParameter(s);

            // Booleans are tried before integers, so "true" becomes a boolean and "1" becomes an
            // int.
            if (toBoolean(p) != null) {
                Boolean boolValue = toBoolean(p);
                if (boolValue != null) {
                    bundle.putBoolean(s, boolValue);
                }
            } else if (toInteger(p) != null) {
                Integer intValue = toInteger(p);
                if (intValue != null) {
                    bundle.putInt(s, intValue);
                }
            } else if (p != null) {
                String obj = p.toString();
                if (isValid(obj)) {
                    bundle.putString(s, obj);
                } else {
                    bundle.putString(s, Uri.decode(obj));
                }
            }

        }
        return bundle;
    }

    /**
     * A string counts as a URL only if java.net.URL accepts it and both URLUtil.isValidUrl and
     * Patterns.WEB_URL agree. Plain text fails at new URL.
     */
    private static boolean isValid(String u) {
        boolean isUrl = false;
        try {
            new URL(u);
            isUrl = URLUtil.isValidUrl(u) && Patterns.WEB_URL.matcher(u).matches();
        } catch (MalformedURLException e) {
        }
        return isUrl;
    }

    private static Boolean toBoolean(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        } else if (obj instanceof String) {
            String a = (String) obj;
            if ("true".equalsIgnoreCase(a)) {
                return true;
            } else if ("false".equalsIgnoreCase(a)) {
                return false;
            }
            return null;
        } else {
            return null;
        }
    }

    private static Integer toInteger(Object obj) {
        if (obj instanceof Integer) {
            return (Integer) obj;
        } else if (obj instanceof Number) {
            return ((Number) obj).intValue();
        } else if (obj instanceof String) {
            try {
                // Long.parseLong rejects decimals and out-of-range text, which yields null through
                // the catch, and values at or above Integer.MAX_VALUE also give null. For example,
                // "42" becomes 42, "3.5" and "2147483647" become null, and "-3000000000" is
                // clamped to Integer.MIN_VALUE by the double-to-int cast.
                if (Long.parseLong((String) obj) >= Integer.MAX_VALUE) {
                    return null;
                }
                return (int) Double.parseDouble((String) obj);
            } catch (NumberFormatException nfe) {
                return null;
            }
        } else {
            return null;
        }
    }
}
