/*
 * Process-wide lazy registry. get builds one instance per class through its no-arg constructor and
 * returns that same instance on later calls.
 */
package com.ss.android.ugc.aweme.lego.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动框架里各组件的实例（按类取，第一次用时创建）
 */
public class LegoRegistry {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> clazz) {
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            try {
                // A missing or inaccessible no-arg constructor surfaces as IllegalStateException.
                instance = clazz.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            INSTANCES.put(clazz, instance);
        }
        // The cast holds because each value was created from the class that is its key.
        return (T) instance;
    }
}
