/*
 * Collects tracking-event key/value pairs as strings, in insertion order, through chained
 * appendParam calls.
 */
package com.ss.android.ugc.aweme.app.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 埋点参数
 */
public class EventParamsBuilder {
    /**
     * LinkedHashMap keeps first-insertion order; adding a key again overwrites its value but keeps
     * its original position.
     */
    public final Map<String, String> params = new LinkedHashMap<>();

    public static EventParamsBuilder newBuilder() {
        return new EventParamsBuilder();
    }

    public EventParamsBuilder appendParam(String key, String value) {
        // Null becomes an empty string, so appendParam never stores null.
        params.put(key, value == null ? "" : value);
        return this;
    }

    public EventParamsBuilder appendParam(String key, Integer value) {
        return appendParam(key, value == null ? null : String.valueOf(value));
    }
}
