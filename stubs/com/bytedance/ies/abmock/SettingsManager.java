// Stand-in for the server settings library (abmock): each settings key holds the JSON the app (or a test) sets; read as the caller's type.
package com.bytedance.ies.abmock;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    private final Map<String, String> values = new HashMap<>();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public void setValue(String key, String json) {
        values.put(key, json);
    }

    /** Throws when the key holds no value, as the library does for an absent setting. */
    public <T> T getValue(Class<?> settingsClass, String key, Class<T> type) {
        String json = values.get(key);
        if (json == null) {
            throw new IllegalStateException("no setting " + key);
        }
        return new Gson().fromJson(json, type);
    }
}
