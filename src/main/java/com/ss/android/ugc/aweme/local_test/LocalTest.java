/*
 * Singleton that looks up lab services by class in a private map. Callers must handle a null
 * result.
 */
package com.ss.android.ugc.aweme.local_test;

import java.util.HashMap;
import java.util.Map;

/**
 * 内测包的实验室服务；正式包里没有注册任何服务，取到的是 null
 */
public class LocalTest {
    private static final LocalTest INSTANCE = new LocalTest();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static LocalTest get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getInnerLabService(Class<T> clazz) {
        return (T) services.get(clazz);
    }
}
