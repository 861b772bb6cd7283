/*
 * Runs submitted tasks through the given executor with at most one task running at a time
 * (concurrency 1), holding pending tasks in a FixedSizeQueue of 10; execute is synchronized so
 * submissions happen one after another.
 */
package com.bytedance.lighten.loader;

import com.facebook.common.executors.ConstrainedExecutorService;

import java.util.concurrent.Executor;

final class FixedSizeSerialExecutor extends ConstrainedExecutorService {
	public FixedSizeSerialExecutor(Executor factory, int maxPoolSize) {
		super("FixSizeSerialExecutor", 1, factory, new FixedSizeQueue(10));
	}

	@Override
	public final void execute(Runnable command) {
		synchronized (this) {
			super.execute(command);
		}
	}
}
