/*
 * Shares one Gson instance, which is thread-safe, for all JSON conversion. fromJson returns null
 * for null or empty input.
 */
package com.obtavio.basic.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
