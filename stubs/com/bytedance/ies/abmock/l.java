// Stand-in for the A/B library's server-settings manager (obfuscated name): values set by key, else the caller's default.
package com.bytedance.ies.abmock;

import java.util.HashMap;
import java.util.Map;

public class l {
    private static final l INSTANCE = new l();
    private final Map<String, Object> values = new HashMap<>();

    public static l a() {
        return INSTANCE;
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public boolean a(Class<?> settings, String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
