// Stand-in for the native GC suppression library (libgcsuppression); no native code here, so a start answers failure.
package com.bytedance.gcsuppression;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class GcSuppression {
    private static final GcSuppression INSTANCE = new GcSuppression();

    /** Told of each start: result code, whether it was a retry, whether it failed. */
    public interface a {
        void a(int code, boolean retry, boolean failed);
    }

    public Context a;
    /** 0 new, 1 to start, 2 running, 3 done. */
    public final AtomicInteger b = new AtomicInteger();
    public final AtomicBoolean c = new AtomicBoolean();
    public boolean d;
    public long e;
    public int f;
    public ScheduledExecutorService g;
    public ExecutorService h;
    public ScheduledFuture<?> i;
    public a j;
    public final Runnable k = () -> {
        b.compareAndSet(2, 3);
        c();
    };

    public static GcSuppression a() {
        return INSTANCE;
    }

    /** A start result other than 0 means nothing was suppressed. */
    public static boolean a(int code) {
        return code != 0;
    }

    public int startGcSuppression() {
        return -1;
    }

    /** Ends the suppression. */
    public void c() {
        i = null;
    }
}
