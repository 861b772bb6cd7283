// Stand-in for the domino framework's state store (not on any registry): the declared property values of each bound view.
package com.bytedance.domino.state;

import java.util.HashMap;
import java.util.Map;

public class AudioRingerState {
    private final Map<Object, Map<String, Object>> mValues = new HashMap<>();

    public void put(Object binder, String name, Object value) {
        Map<String, Object> props = mValues.get(binder);
        if (props == null) {
            props = new HashMap<>();
            mValues.put(binder, props);
        }
        props.put(name, value);
    }

    public Object get(Object binder, String name) {
        Map<String, Object> props = mValues.get(binder);
        return props == null ? null : props.get(name);
    }
}
