// Stand-in for the RongCloud IM SDK (message): JSON encoding shared by the built-in message types.
package io.rong.message;

import android.net.Uri;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

final class Json {
    private Json() {
    }

    static JSONObject parse(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    static String str(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key, null);
    }

    static Uri uri(JSONObject o, String key) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? null : Uri.parse(s);
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            if (value != null) o.put(key, value instanceof Uri ? value.toString() : value);
        } catch (Exception ignored) {
        }
    }

    static byte[] bytes(JSONObject o) {
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }
}
