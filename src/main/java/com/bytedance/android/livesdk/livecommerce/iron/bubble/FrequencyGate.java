package com.bytedance.android.livesdk.livecommerce.iron.bubble;

import android.os.SystemClock;

import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api.PromotionDetailRequest;

import java.util.HashMap;
import java.util.Map;

import bolts.Task;

/**
 * Limits how often a kind of commerce bubble (type, level) may show: once per interval.
 */
public class FrequencyGate {
    private final long intervalMs;
    /** The room's bubble and where it shows (handed in by the host). */
    public Bubble bubble;
    public Bubble.Host host;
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

    private synchronized void clearShown(int type, int level) {
        lastShown.remove(((long) type << 32) | (level & 0xffffffffL));
    }

    /**
     * Shows the promotion in the bubble as the display type, unless a bubble of this kind (type,
     * level) showed within the interval. The promotion is read from the backend first.
     */
    public void tryShowBubble(String roomId, String sessionId, String promotionId, int displayType, int level) {
        if (bubble == null || host == null || promotionId == null || isLimited(displayType, level)) {
            return;
        }
        CouponApi.request("ttlive_promotion_detail", new PromotionDetailRequest(promotionId)).continueWith(task -> {
            if (!task.isFaulted() && task.getResult() != null && bubble != null) {
                bubble.show(task.getResult().promotion, host, displayType);
            } else {
                clearShown(displayType, level);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }
}
