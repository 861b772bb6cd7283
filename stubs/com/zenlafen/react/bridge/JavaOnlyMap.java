// Stand-in for the template (Lynx-like) engine's core, which ships as a native library with a Java layer and is on no registry: a ReadableMap kept in Java.
package com.zenlafen.react.bridge;

import androidx.collection.ArrayMap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements ReadableMap {
    private final Map<String, Object> mBacking = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static JavaOnlyMap from(Map<String, Object> map) {
        JavaOnlyMap result = new JavaOnlyMap();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            result.mBacking.put(e.getKey(), v instanceof Map ? from((Map<String, Object>) v) : v);
        }
        return result;
    }

    public void put(String key, Object value) {
        mBacking.put(key, value);
    }

    @Override
    public boolean hasKey(String name) {
        return mBacking.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return mBacking.get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        Object v = mBacking.get(name);
        return v instanceof String ? Boolean.parseBoolean((String) v) : (Boolean) v;
    }

    @Override
    public double getDouble(String name) {
        Object v = mBacking.get(name);
        return v instanceof String ? Double.parseDouble((String) v) : ((Number) v).doubleValue();
    }

    @Override
    public int getInt(String name) {
        Object v = mBacking.get(name);
        return v instanceof String ? Integer.parseInt((String) v) : ((Number) v).intValue();
    }

    @Override
    public String getString(String name) {
        Object v = mBacking.get(name);
        return v == null ? null : String.valueOf(v);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mBacking.get(name);
    }

    @Override
    public Dynamic getDynamic(String name) {
        return new DynamicFromObject(mBacking.get(name));
    }

    @Override
    public ReadableType getType(String name) {
        return getDynamic(name).getType();
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> e : mBacking.entrySet()) {
            Object v = e.getValue();
            result.put(e.getKey(), v instanceof ReadableMap ? ((ReadableMap) v).toHashMap() : v);
        }
        return result;
    }

    @Override
    public ArrayMap<String, Object> toArrayMap() {
        ArrayMap<String, Object> result = new ArrayMap<>();
        result.putAll(mBacking);
        return result;
    }

    public java.util.Set<String> keySet() {
        return mBacking.keySet();
    }
}
