/*
 * Converts between JSON strings and objects through one shared Gson instance.
 */
package com.lorvelia.im.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class TGsonHelper {

    private static final Gson GSON = new Gson();

    public static <T> T toBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * For generic targets such as a list of beans, where a Class can't carry the element type.
     */
    public static <T> T toBean(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
