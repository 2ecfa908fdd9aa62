package com.lorvelia.supreme.sdk.net.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    /** A String stays as it is; anything else becomes its JSON. */
    public static String toJson(Object object) {
        // A String is not quoted again as a JSON string, so text that is already JSON is sent as
        // it is.
        return object instanceof String ? (String) object : GSON.toJson(object);
    }

    /** No type or String keeps the text as it is. */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        // A null type returns the raw text, matching requests that leave the back type to the
        // callback.
        if (type == null || type == String.class) {
            return (T) json;
        }
        return GSON.fromJson(json, type);
    }
}
