/*
 * Keeps only the latest value per event name in a shared concurrent map; each track call
 * overwrites the previous value.
 */
package com.ss.android.ttvecamera;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 相机埋点：记录每个事件最近的值。
 */
public class EventTracker {
    public static final Map<String, Long> values = new ConcurrentHashMap<>();

    public static void track(String event, long value) {
        values.put(event, value);
    }
}
