/*
 * Hands out sequential int ids from an AtomicInteger that starts at 0, so concurrent callers each
 * get a distinct value until the int range wraps.
 */
package com.ss.android.ugc.aweme.livewallpaper.opengl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdCounter implements Counter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AtomicInteger counter;

    public IdCounter() {
        this(0);
    }

    public IdCounter(int n) {
        this.counter = new AtomicInteger(0);
    }

    /**
     * Returns the current value and then increments it, so a fresh counter yields 0, then 1, then
     * 2.
     */
    public final int nextValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 133230);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.counter.getAndIncrement();
    }

    /**
     * Returns the current value and then decrements it; after two nextValue calls it returns 2 and
     * leaves 1, so the next nextValue gives 1 again.
     */
    public final int previousValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 133228);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.counter.getAndDecrement();
    }
}
