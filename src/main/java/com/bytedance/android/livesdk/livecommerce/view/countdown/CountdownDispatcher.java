/*
 * Fans out one-second ticks from a CountdownTimer to a list of observers held through weak
 * references. start clears the list and starts a fresh timer with this dispatcher as its listener,
 * and stop clears the list and stops the timer. On each tick every live observer is called. An
 * observer that has been collected or returns false is removed. addListener skips an observer
 * already present, compared by identity, and removeListener drops the first matching entry.
 */
package com.bytedance.android.livesdk.livecommerce.view.countdown;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CountdownDispatcher implements CountdownTimer.TickListener {
    public static ChangeQuickRedirect changeRedirect;
    private CountdownTimer timer;
    /**
     * Weak references keep registration from holding observers alive; copy-on-write lets onTick
     * remove entries mid-loop without ConcurrentModificationException, because the loop walks a
     * snapshot.
     */
    private List<WeakReference<CountdownDispatcher.TickObserver>> listeners = new CopyOnWriteArrayList<>();

    public final void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, 34431).isSupported) {
            // Observers registered before start are dropped here, so they must be added after
            // calling start.
            this.listeners.clear();
            this.timer = new CountdownTimer(1000L, this);
            this.timer.start();
        }
    }

    @Override
    public final void onTick(long time) {
        // Boxed only to pass the time to PatchProxy.
        Long boxedTime = new Long(time);
        if (PatchProxy.proxy(new Object[]{boxedTime}, this, changeRedirect, false, 34433).isSupported) {
            return;
        }
        // Observers that are gone or return false are dropped.
        for (WeakReference<CountdownDispatcher.TickObserver> reference : this.listeners) {
            CountdownDispatcher.TickObserver observer = reference.get();
            if (observer != null && observer.onTick(time)) {
                continue;
            }
            this.listeners.remove(reference);
        }
    }

    public final void addListener(CountdownDispatcher.TickObserver observer) {
        if (!PatchProxy.proxy(new Object[]{observer}, this, changeRedirect, false, 34430).isSupported && observer != null) {
            boolean found = false;
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                WeakReference reference = (WeakReference) iterator.next();
                // Compared by identity, so an equal but distinct observer is still added.
                if (observer == reference.get()) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                WeakReference<CountdownDispatcher.TickObserver> newReference = new WeakReference<>(observer);
                this.listeners.add(newReference);
            }

        }
    }

    public final void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, 34434).isSupported) {
            this.listeners.clear();
            // The field is cleared before stopping, so this dispatcher no longer holds the old
            // timer.
            CountdownTimer currentTimer = this.timer;
            this.timer = null;
            if (currentTimer != null) {
                currentTimer.stop();
            }

        }
    }

    public final void removeListener(CountdownDispatcher.TickObserver observer) {
        if (!PatchProxy.proxy(new Object[]{observer}, this, changeRedirect, false, 34432).isSupported && observer != null) {
            int index = -1;

            for (int i = 0; i < this.listeners.size(); ++i) {
                WeakReference reference = (WeakReference) this.listeners.get(i);
                if (reference.get() == observer) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                // Removes by the index found above; addListener keeps at most one reference per
                // observer, so one removal is enough.
                this.listeners.remove(index);
            }

        }
    }

    /**
     * Returning true keeps the observer registered for the next tick; false removes it.
     */
    public interface TickObserver {
        boolean onTick(long time);
    }
}
