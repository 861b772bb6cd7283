/*
 * Drives periodic ticks on the main thread through a handler that re-posts message 1 after each
 * tick. start posts the first message at once. Each handled message calls the listener with the
 * current time and schedules the next one aligned to the interval. stop sets the stopped flag and
 * removes pending messages, so a message already being handled returns early. State changes and
 * tick handling synchronize on the instance.
 */
package com.bytedance.android.livesdk.livecommerce.view.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CountdownTimer implements DelayedHandler.MessageCallback {
    public static ChangeQuickRedirect changeRedirect;
    private final long tickInterval;
    private Handler handler;
    private CountdownTimer.TickListener listener;
    private boolean stopped;
    private boolean started;
    private boolean paused;

    /**
     * Static clock that views compare against campaign times; it delegates to LiveCommerceUtils
     * unless PatchProxy supplies a result.
     */
    public static long getCurrentTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeRedirect, true, 34428);
        return result.isSupported ? (Long) result.result : LiveCommerceUtils.currentTimeMillis();
    }

    public final synchronized void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, 34429).isSupported) {
            this.stopped = true;
            this.started = false;
            this.paused = false;
            // Removing the queued message ends the chain, since each tick only schedules its
            // successor.
            this.handler.removeMessages(1);
        }
    }

    public CountdownTimer(long interval, CountdownTimer.TickListener listener) {
        this.tickInterval = interval;
        // The main looper makes listener callbacks run on the UI thread, whichever thread builds
        // the timer.
        this.handler = new DelayedHandler(Looper.getMainLooper(), this);
        this.listener = listener;
    }

    public final void handleTick(Message message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, changeRedirect, false, 34426).isSupported) {
            synchronized (this) {
                if (this.stopped || this.paused) {
                    return;
                }

                long now = LiveCommerceUtils.currentTimeMillis();
                if (this.listener != null) {
                    this.listener.onTick(now);
                }

                // Delay the next tick so that it lands on the next interval boundary.
                long elapsed = LiveCommerceUtils.millisOfSecond(now);
                // Worked example: an interval of 1000 and a value of 250 give a delay of 750.
                long delay = this.tickInterval - elapsed;

                // Adds whole intervals until the delay is non-negative; e.g. interval 500 and
                // value 700 give -200, then 300.
                while (delay < 0L) {
                    delay += this.tickInterval;
                }

                this.handler.sendMessageDelayed(this.handler.obtainMessage(1), delay);
            }

        }
    }

    public final synchronized CountdownTimer start() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 34427);
        if (result.isSupported) {
            return (CountdownTimer) result.result;
        } else {
            this.paused = false;
            this.stopped = false;
            this.started = true;
            // Sent without delay, so the first tick fires on the next main-loop pass and later
            // ticks follow the alignment in handleTick.
            this.handler.sendMessage(this.handler.obtainMessage(1));
            return this;
        }
    }

    public interface TickListener {
        void onTick(long time);
    }
}
