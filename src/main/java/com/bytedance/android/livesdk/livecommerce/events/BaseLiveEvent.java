/*
 * Subclasses fill params in their constructors, and params keeps insertion order in a
 * LinkedHashMap. A later put under the same key replaces the earlier value. send() copies every
 * non-null value, in its string form, into a new map and logs it under the event name.
 */
package com.bytedance.android.livesdk.livecommerce.events;

import com.bytedance.android.livesdk.log.Analytics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A commerce analytics event: a name and its parameters, sent through the live SDK's Analytics.
 * Null values are left out.
 */
public abstract class BaseLiveEvent {
    public final String name;
    protected final Map<String, Object> params = new LinkedHashMap<>();

    public BaseLiveEvent(String name) {
        this.name = name;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void addParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void addParam(String key, int value) {
        // Int values are stored as strings at once, and 0 is kept rather than skipped.
        params.put(key, String.valueOf(value));
    }

    public void addParam(Map<String, String> extra) {
        if (extra != null) {
            params.putAll(extra);
        }
    }

    /**
     * Unlike addParam(Map), values here may be of any type or null; null values stay in params
     * until send() drops them.
     */
    public void addParams(Map<String, ?> extra) {
        if (extra != null) {
            params.putAll(extra);
        }
    }

    public void send() {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Analytics.getInstance().logEvent(name, values);
    }
}
