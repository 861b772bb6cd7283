package com.ss.android.ugc.aweme.framework.services;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's service table: an interface is bound to a provider, and each look-up asks the provider.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<Class<?>, ServiceProvider<?>> providers = new HashMap<>();

    public static ServiceManager get() {
        return INSTANCE;
    }

    public synchronized <T> ServiceManager bind(Class<T> clazz, ServiceProvider<? extends T> provider) {
        providers.put(clazz, provider);
        return this;
    }

    /** Null when nothing is bound for the interface. */
    public <T> T getService(Class<T> clazz) {
        ServiceProvider<?> provider;
        synchronized (this) {
            provider = providers.get(clazz);
        }
        return provider == null ? null : clazz.cast(provider.get());
    }
}
