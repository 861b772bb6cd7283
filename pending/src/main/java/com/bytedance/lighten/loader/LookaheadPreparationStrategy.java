/*
 * Prepares bitmaps for the next three positions in the frame order, using the scheduler's
 * currentIndex so that preparation follows the same custom order the scheduler plays. It stops at
 * the first frame number beyond the backend's frame count, or at the first frame the preparer does
 * not prepare.
 */
package com.bytedance.lighten.loader;

import com.facebook.common.logging.FLog;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.bitmap.BitmapFrameCache;
import com.facebook.fresco.animation.bitmap.preparation.BitmapFramePreparationStrategy;
import com.facebook.fresco.animation.bitmap.preparation.BitmapFramePreparer;
import com.facebook.fresco.animation.bitmap.preparation.FixedNumberBitmapFramePreparationStrategy;

final class LookaheadPreparationStrategy implements BitmapFramePreparationStrategy {
	private int[] frameIndices;
	private AnimationFrameScheduler scheduler;
	/**
	 * Log messages go out under the tag of Fresco's fixed-number strategy class.
	 */
	private static final Class<?> logTag = FixedNumberBitmapFramePreparationStrategy.class;
	private final int prefetchCount = 3;

	public LookaheadPreparationStrategy(int[] frameIndices, AnimationFrameScheduler frameScheduler) {
		this.frameIndices = frameIndices;
		scheduler = frameScheduler;
	}

	@Override
	public final void prepareFrames(BitmapFramePreparer preparer, BitmapFrameCache frameCache, AnimationBackend backend, int bitmapFrameNumber) {
		for (int i = 1; i <= this.prefetchCount; i++) {
			// Wraps modulo the array length: with length 4 and currentIndex 3, i = 1 picks
			// position 0, and before the first render (currentIndex -1) it picks position 0.
			int targetFrame = frameIndices[(scheduler.currentIndex + i) % frameIndices.length];
			if (targetFrame >= scheduler.backend.getFrameCount()) {
				FLog.e(logTag, "Preparing frame %d, last drawn: %d, but preparing frame is out of bounds", Integer.valueOf(targetFrame), Integer.valueOf(bitmapFrameNumber));
				return;
			}
			// Level 2 is Android's verbose level, so this message is only built when verbose
			// logging is on.
			if (FLog.isLoggable(2)) {
				FLog.v(logTag, "Preparing frame %d, last drawn: %d", Integer.valueOf(targetFrame), Integer.valueOf(bitmapFrameNumber));
			}
			// A false result ends the loop, so later lookahead frames are skipped on this call.
			if (!preparer.prepareFrame(frameCache, backend, targetFrame)) {
				return;
			}
		}
	}
}
