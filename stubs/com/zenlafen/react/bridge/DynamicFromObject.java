// Stand-in for the template (Lynx-like) engine's core, which ships as a native library with a Java layer and is on no registry: a Dynamic over a plain Java value.
package com.zenlafen.react.bridge;

public class DynamicFromObject implements Dynamic {
    private final Object mObject;

    public DynamicFromObject(Object object) {
        mObject = object;
    }

    @Override
    public ReadableType getType() {
        if (mObject == null) {
            return ReadableType.Null;
        }
        if (mObject instanceof Boolean) {
            return ReadableType.Boolean;
        }
        if (mObject instanceof Integer || mObject instanceof Long) {
            return ReadableType.Int;
        }
        if (mObject instanceof Number) {
            return ReadableType.Number;
        }
        if (mObject instanceof String) {
            return ReadableType.String;
        }
        if (mObject instanceof ReadableMap || mObject instanceof java.util.Map) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    @Override
    public boolean isNull() {
        return mObject == null;
    }

    @Override
    public boolean asBoolean() {
        return (Boolean) mObject;
    }

    @Override
    public String asString() {
        return (String) mObject;
    }

    @Override
    public int asInt() {
        return ((Number) mObject).intValue();
    }

    @Override
    public double asDouble() {
        return ((Number) mObject).doubleValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ReadableMap asMap() {
        if (mObject instanceof ReadableMap) {
            return (ReadableMap) mObject;
        }
        return JavaOnlyMap.from((java.util.Map<String, Object>) mObject);
    }
}
