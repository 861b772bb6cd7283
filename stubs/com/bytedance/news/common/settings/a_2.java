// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): the settings client of one settings id. init(provider) and register(listener) set it
// up; a(Class) gives the settings class's generated <Name>$$Impl over its storage (loading the local
// copy); a(force) fetches on the config's executor, keeps the copy, applies it and tells the listeners
// on the main thread.
package com.bytedance.news.common.settings;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a_2 {
    private static final Map<String, a_2> CLIENTS = new HashMap<>();

    private final String settingsId;
    private final List<f> listeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();
    private c_2 config;

    private a_2(String settingsId) {
        this.settingsId = settingsId;
    }

    public static synchronized a_2 a(String settingsId) {
        a_2 client = CLIENTS.get(settingsId);
        if (client == null) {
            client = new a_2(settingsId);
            CLIENTS.put(settingsId, client);
        }
        return client;
    }

    public synchronized void init(b_2 configProvider) {
        config = configProvider.a();
        com.bytedance.news.common.settings.a.a.a(config.context);
        instances.clear();
        listeners.clear();
    }

    public void register(f listener) {
        listeners.add(listener);
    }

    public synchronized <T> T a(Class<T> type) {
        if (config == null) {
            throw new IllegalStateException("SettingsManager must be inited before obtaining the instance of ISettings");
        }
        Object instance = instances.get(type);
        if (instance == null) {
            try {
                com.bytedance.news.common.settings.b.a storageFactory = config.options.b != null ? config.options.b : new com.bytedance.news.common.settings.b.a();
                instance = Class.forName(type.getName() + "$$Impl")
                        .getConstructor(com.bytedance.news.common.settings.api.f.class)
                        .newInstance(storageFactory.a(config.context, settingsId));
                apply(instance, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no generated settings class for " + type.getName(), e);
            }
            instances.put(type, instance);
        }
        return type.cast(instance);
    }

    public void a(boolean force) {
        final c_2 current;
        synchronized (this) {
            current = config;
        }
        if (current == null) {
            return;
        }
        current.options.c.execute(() -> {
            com.bytedance.news.common.settings.api.b response = current.requestService.a();
            if (response == null || !response.a || response.b == null) {
                return;
            }
            final com.bytedance.news.common.settings.api.c_2 settings = response.b;
            if (settings.c == null) {
                settings.c = String.valueOf(System.currentTimeMillis());
            }
            com.bytedance.news.common.settings.a.c_2.a(current.context).a(settingsId, settings);
            com.bytedance.news.common.settings.a.e.a(current.context).a.edit()
                    .putString(com.bytedance.news.common.settings.a.e.a("key_latest_update_token", settingsId), settings.c).apply();
            synchronized (this) {
                for (Object instance : instances.values()) {
                    apply(instance, settings);
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                for (f listener : listeners) {
                    listener.onSettingsUpdate(settings);
                }
            });
        });
    }

    private static void apply(Object instance, com.bytedance.news.common.settings.api.c_2 settings) {
        try {
            instance.getClass().getMethod("updateSettings", com.bytedance.news.common.settings.api.c_2.class).invoke(instance, settings);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
