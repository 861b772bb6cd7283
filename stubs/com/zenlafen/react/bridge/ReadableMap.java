// Stand-in for the template (Lynx-like) engine's core, which ships as a native library with a Java layer and is on no registry: a read-only map of bridge values.
package com.zenlafen.react.bridge;

import androidx.collection.ArrayMap;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    Dynamic getDynamic(String name);

    ReadableType getType(String name);

    HashMap<String, Object> toHashMap();

    ArrayMap<String, Object> toArrayMap();
}
