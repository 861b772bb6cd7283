/*
 * Logs each event to logcat and forwards it to every registered listener, synchronously on the
 * caller's thread. Listeners live in a static synchronized list. A separate single-thread executor
 * is also exposed for callers.
 */
package com.ss.android.ugc.aweme.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 埋点上报：写到 logcat，并交给注册的监听者（如上报通道）
 */
public class EventLogger {
    public interface Listener {
        void onEvent(String event, Map<String, ?> params);
    }

    private static final List<Listener> LISTENERS = Collections.synchronizedList(new ArrayList<>());

    public static void addListener(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void logEvent(String event, Map<String, ?> params) {
        Log.i("EventLogger", event + " " + params);
        // Iterates over a snapshot, so listeners can add or remove listeners during a callback
        // without concurrent-modification errors.
        for (Listener listener : new ArrayList<>(LISTENERS)) {
            listener.onEvent(event, params);
        }
    }

    private static final java.util.concurrent.Executor EXECUTOR = java.util.concurrent.Executors.newSingleThreadExecutor();

    /** 组装和发出埋点的后台线程 */
    public static java.util.concurrent.Executor getExecutor() {
        return EXECUTOR;
    }
}
