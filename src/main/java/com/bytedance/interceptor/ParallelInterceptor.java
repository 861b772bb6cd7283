/*
 * Spreads a list of items over an Executor, runs the invocation once per item, and blocks the
 * caller until every item has finished. Results and failures go into copy-on-write lists filled
 * from the worker threads, and a CountDownLatch sized to the list counts each finished item. The
 * result list is returned only when no item failed; otherwise all failures are thrown together in
 * a ParallelException.
 */
package com.bytedance.interceptor;

import com.bytedance.interceptor.exception.ParallelException;
import com.ss.android.ugc.aweme.bo.ExecutorBuilder;
import com.ss.android.ugc.aweme.bo.ExecutorType;
import com.ss.android.ugc.aweme.bo.ThreadPoolFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class ParallelInterceptor<T> extends Interceptor<List<T>, T> {
  private Executor executor;

  /**
   * A null params array gets a fixed pool of two threads, and exactly one Executor argument is
   * used as given. Any other count or type throws IllegalArgumentException.
   */
  @Override protected final void configure(Object... params) {
    super.configure(params);
    if (params == null) {
      executor = ThreadPoolFactory.createExecutor(ExecutorBuilder.newBuilder(ExecutorType.FIXED).setThreadCount(2).build());
    } else if (params.length == 1) {
      if (params[0] instanceof Executor) {
        executor = (Executor) params[0];
      } else {
        throw new IllegalArgumentException("ParallelInterceptor args must be instance of Executor");
      }
    } else {
      throw new IllegalArgumentException("ParallelInterceptor only need one param");
    }
  }

  @Override public final Object intercept(Invocation invocation, Object parameter)
      throws Throwable {
    List<T> items = (List<T>) parameter;
    // An empty list makes a zero-count latch, so await returns at once with an empty result.
    final CountDownLatch latch = new CountDownLatch(items.size());
    // Results land in the order tasks finish, not in list order.
    final List<Object> responses = new CopyOnWriteArrayList<>();
    final List<Throwable> throwables = new CopyOnWriteArrayList<>();
    for (final T item : items) {
      executor.execute(new ItemTask(this, invocation, item, responses, throwables, latch));
    }
    latch.await();
    if (throwables.isEmpty()) {
      return responses;
    } else {
      throw new ParallelException(throwables);
    }
  }

  static final class ItemTask implements Runnable {
      final Invocation invocation;
      final Object item;
      final List successes;
      final List failures;
      final CountDownLatch latch;
      final ParallelInterceptor interceptor;

      ItemTask(ParallelInterceptor interceptor, Invocation invocation, Object item, List successes, List failures, CountDownLatch latch) {
          this.interceptor = interceptor;
          this.invocation = invocation;
          this.item = item;
          this.successes = successes;
          this.failures = failures;
          this.latch = latch;
      }

      /**
       * countDown sits in finally so every task lowers the latch, whether it succeeds or fails;
       * otherwise await would block forever. A RtcVibratorCompanion is recorded by its cause,
       * anything else as thrown, and each failure also goes to handleError.
       */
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
}
