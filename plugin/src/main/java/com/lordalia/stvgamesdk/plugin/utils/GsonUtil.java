/*
 * Parses JSON into a class with one shared Gson and turns parse failures into null.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * The json as that type, or null when it does not parse as one.
     */
    public static <T> T parseJsonToBean(String json, Class<T> type) {
        try {
            // Syntax errors are JsonParseExceptions too, so malformed text also yields null.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
