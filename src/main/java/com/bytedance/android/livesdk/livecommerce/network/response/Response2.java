/*
 * Generic response envelope with an int code, a message, typed data and a string map of params.
 */
package com.bytedance.android.livesdk.livecommerce.network.response;

import java.util.HashMap;
import java.util.Map;

public final class Response2<T> {
    /**
     * Starts at -1, so a response built with the no-arg constructor carries -1 until it is set.
     */
    public int code = -1;
    public String message;
    public T data;
    /**
     * Starts as an empty HashMap; the three-argument constructor copies entries into it and skips
     * a null map.
     */
    public Map<String, String> params = new HashMap<>();

    public Response2() {
    }

    public Response2(int code, String message, Map<String, String> params) {
        this.code = code;
        this.message = message;
        if (params != null) {
            this.params.putAll(params);
        }
    }
}
