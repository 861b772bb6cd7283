/*
 * Process-wide singleton mapping string keys to MutableLiveData, created lazily by the first
 * with() call for a key.
 */
package com.ss.android.ugc.aweme.base.livedata;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus over LiveData: one MutableLiveData per key.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> data = bus.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            bus.put(key, data);
        }
        // The type argument is not checked: with("k", String.class) and with("k", Integer.class)
        // return the same object, and a wrong read fails at the caller.
        return (MutableLiveData<T>) data;
    }
}
