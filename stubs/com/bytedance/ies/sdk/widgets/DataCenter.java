// Stand-in for the ies widget framework's DataCenter: a key-value store the live room's widgets share and observe.
package com.bytedance.ies.sdk.widgets;

import java.util.HashMap;
import java.util.Map;

public class DataCenter {
    private final Map<String, Object> data = new HashMap<>();

    public DataCenter put(String key, Object value) {
        data.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) data.get(key);
    }
}
