package com.android.ttcjpaysdk.base.json;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * JSON text to a data class. Empty or malformed text gives an instance with the class defaults.
 */
public final class JsonUtils {
    private static final Gson gson = new Gson();

    private JsonUtils() {
    }

    public static Object fromJson(String json, Class<?> clazz) {
        Object result = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                result = gson.fromJson(json, clazz);
            } catch (Exception e) {
                result = null;
            }
        }
        if (result == null) {
            try {
                result = clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no default constructor: " + clazz, e);
            }
        }
        return result;
    }
}
