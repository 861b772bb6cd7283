package com.bytedance.android.livesdk.livecommerce.iron.bubble;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Limits how often a kind of commerce bubble (type, level) may show: once per interval.
 */
public class FrequencyGate {
    private final long intervalMs;
    private final Map<Long, Long> lastShown = new HashMap<>();

    public FrequencyGate(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    /** True when a bubble of this kind showed within the interval; otherwise it is recorded as shown now. */
    public synchronized boolean isLimited(int type, int level) {
        long key = ((long) type << 32) | (level & 0xffffffffL);
        long now = SystemClock.elapsedRealtime();
        Long last = lastShown.get(key);
        if (last != null && now - last < intervalMs) {
            return true;
        }
        lastShown.put(key, now);
        return false;
    }
}
