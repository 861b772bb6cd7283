// Stand-in for React Native's Arguments: creates the payload maps sent to JS, kept as plain maps in memory.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new HashWritableMap();
    }

    /** The values in insertion order; the receiving side reads them as a Map. */
    static final class HashWritableMap extends LinkedHashMap<String, Object> implements WritableMap {
        @Override
        public void putString(String key, String value) {
            put(key, value);
        }

        @Override
        public void putMap(String key, WritableMap value) {
            put(key, value);
        }
    }
}
