// Stand-in for the A/B experiment library (abmock): groups come from values the app (or a test) sets by key, else the caller's default.
package com.bytedance.ies.abmock;

import java.util.HashMap;
import java.util.Map;

public class ABMockManager {
    private static final ABMockManager INSTANCE = new ABMockManager();
    private final Map<String, Object> values = new HashMap<>();

    public static ABMockManager getInstance() {
        return INSTANCE;
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public boolean getBooleanValue(Class<?> clazz, boolean exposure, String key, int id, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** A config group: the value set under the key, given as the object itself or as its JSON text. */
    public <T> T getValue(Class<?> clazz, boolean exposure, String key, int id, Class<T> type) {
        Object value = values.get(key);
        if (value instanceof String && type != String.class) {
            return new com.google.gson.Gson().fromJson((String) value, type);
        }
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public int getIntValue(Class<?> clazz, boolean exposure, String key, int id, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
