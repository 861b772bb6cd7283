/*
 * Throttles commerce bubbles per kind, where a kind is a display type and level pair, by keeping
 * each kind's last show time in a map shared under the instance lock. tryShowBubble passes the
 * gate, which records the show at once, then fetches the promotion detail and shows it on the UI
 * thread, or erases the record if the fetch fails. bubble and host must be set before any show.
 * The nested listener hides the bubble; the runnable and continuation call tryShowBubble with
 * display type 2 at level 3 or 1.
 */
package com.bytedance.android.livesdk.livecommerce.iron.bubble;

import android.os.SystemClock;
import android.view.View;

import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api.PromotionDetailRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import bolts.Continuation;
import bolts.Task;

/**
 * Limits how often a kind of commerce bubble (type, level) may show: once per interval.
 */
public class FrequencyGate {
    /**
     * Minimum gap in elapsed-realtime milliseconds between two shows of one kind.
     */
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
        // Type goes in the high 32 bits and level in the low 32, masked so a negative level cannot
        // sign-extend over the type: type 2, level 3 gives 0x0000000200000003.
        long key = ((long) type << 32) | (level & 0xffffffffL);
        // Elapsed realtime keeps counting when the wall clock is changed, so such changes do not
        // shorten or stretch the gap.
        long now = SystemClock.elapsedRealtime();
        Long last = lastShown.get(key);
        // With a 5000 ms interval and a last show at 1000, now 5999 is limited (gap 4999), while
        // now 6000 passes and is recorded.
        if (last != null && now - last < intervalMs) {
            return true;
        }
        // Recording inside the check reserves the slot before the request, so a second call for
        // the same kind during the fetch is limited.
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
        // The null checks run first, so no show is recorded when there is no bubble, host or
        // promotion.
        if (bubble == null || host == null || promotionId == null || isLimited(displayType, level)) {
            return;
        }
        CouponApi.request("ttlive_promotion_detail", new PromotionDetailRequest(promotionId)).continueWith(task -> {
            // bubble is read again because it may have been cleared while the request ran.
            if (!task.isFaulted() && task.getResult() != null && bubble != null) {
                bubble.show(task.getResult().promotion, host, displayType);
            } else {
                // Erasing the record lets the next attempt pass at once instead of waiting out the
                // interval after a failed fetch.
                clearShown(displayType, level);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    static final class HideBubbleClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect patchRedirect;

        HideBubbleClickListener(FrequencyGate frequencyGate) {
            this.frequencyGate = frequencyGate;
        }

        final FrequencyGate frequencyGate;

        @Override
        public final void onClick(View view) {
            // When the patch proxy reports the call as supported, the bubble is left alone.
            if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 33626).isSupported && this.frequencyGate.bubble != null) {
                this.frequencyGate.bubble.hide();
            }
        }
    }

    static final class ShowBubbleRunnable implements Runnable {
        public static ChangeQuickRedirect patchRedirect;
        final String promotionId;
        final String roomId;
        final String sessionId;

        ShowBubbleRunnable(FrequencyGate frequencyGate, String roomId, String sessionId, String promotionId) {
            this.frequencyGate = frequencyGate;
            this.roomId = roomId;
            this.sessionId = sessionId;
            this.promotionId = promotionId;
        }

        final FrequencyGate frequencyGate;

        @Override
        public final void run() {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 33627).isSupported) {
                this.frequencyGate.tryShowBubble(this.roomId, this.sessionId, this.promotionId, 2, 3);
            }
        }
    }

    static final class ShowBubbleContinuation implements Continuation<Void, Void> {
        public static ChangeQuickRedirect patchRedirect;
        final String promotionId;
        final String roomId;
        final String sessionId;

        ShowBubbleContinuation(FrequencyGate frequencyGate, String roomId, String sessionId, String promotionId) {
            this.frequencyGate = frequencyGate;
            this.roomId = roomId;
            this.sessionId = sessionId;
            this.promotionId = promotionId;
        }

        final FrequencyGate frequencyGate;

        @Override
        public final Void then(Task<Void> task) throws Exception {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, 33628);
            if (proxy.isSupported) {
                return (Void) proxy.result;
            }
            // Level 1 here and level 3 in the runnable give separate gate keys, so the two paths
            // are throttled independently.
            this.frequencyGate.tryShowBubble(this.roomId, this.sessionId, this.promotionId, 2, 1);
            return null;
        }
    }
}
