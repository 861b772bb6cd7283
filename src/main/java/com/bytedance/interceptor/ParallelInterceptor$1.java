package com.bytedance.interceptor;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Handles one item. The finally block counts down even on failure, so the waiting caller is always
 * released.
 */
final class ParallelInterceptor$1 implements Runnable {
    final Invocation invocation;
    final Object item;
    final List successes;
    final List failures;
    final CountDownLatch latch;
    final ParallelInterceptor interceptor;

    ParallelInterceptor$1(ParallelInterceptor interceptor, Invocation invocation, Object item, List successes, List failures, CountDownLatch latch) {
        this.interceptor = interceptor;
        this.invocation = invocation;
        this.item = item;
        this.successes = successes;
        this.failures = failures;
        this.latch = latch;
    }

    @Override
    public final void run() {
        try {
            Object response = invocation.proceed(item);
            successes.add(response);
        } catch (RtcVibratorCompanion exception) {
            Throwable cause = exception.getCause();
            failures.add(cause);
            interceptor.handleError(cause);
        } catch (Throwable throwable) {
            failures.add(throwable);
            interceptor.handleError(throwable);
        } finally {
            latch.countDown();
        }
    }
}
