/*
 * Maps elapsed animation time onto a custom order of frame numbers (frameOrder), taking each
 * frame's duration from the Fresco AnimationBackend. The loop length is the sum of durations over
 * frameOrder; it is computed once and cached. getFrameNumberToRender keeps currentIndex and
 * lastRenderTimeMs so that it moves at most one position per call, and only onto a frame the
 * backend already has cached. getTargetRenderTimeForNextFrameMs reads that same state, so it needs
 * getFrameNumberToRender to have set currentIndex first. A backend loop count of zero means the
 * animation repeats forever.
 */
package com.bytedance.lighten.loader;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.frame.FrameScheduler;

final class AnimationFrameScheduler implements FrameScheduler {
	/**
	 * Counts wraps from the last position in frameOrder back to the first, and is checked against
	 * the backend loop count when scheduling.
	 */
	private int loopIteration;
	final AnimationBackend backend;
	/**
	 * Position in frameOrder, not a frame number; -1 until the first call, and read by
	 * LookaheadPreparationStrategy.
	 */
	public int currentIndex;
	/**
	 * -1 means the loop length has not been summed yet.
	 */
	private long cachedLoopDurationMs;
	private int[] frameOrder;
	private long lastFrameTimeMs;
	private long lastRenderTimeMs;

	public AnimationFrameScheduler(AnimationBackend backend, int[] frameOrder) {
		cachedLoopDurationMs = -1L;
		currentIndex = -1;
		lastRenderTimeMs = -1L;
		lastFrameTimeMs = -1L;
		this.backend = backend;
		this.frameOrder = frameOrder;
	}

	/**
	 * A frame number beyond the backend's frame count falls back to frame 0's duration.
	 */
	private int getFrameDuration(int frameIndex) {
		if (frameIndex >= backend.getFrameCount()) {
			return backend.getFrameDurationMs(0);
		}
		return backend.getFrameDurationMs(frameIndex);
	}

	@Override
	public final int getFrameNumberToRender(long renderTimeMs, long frameTimeMs) {
		int renderIndex;
		long currentRenderTime = 0;
		if (!isInfiniteAnimation()) {
			// Example: with a 300 ms loop and a loop count of 2, renderTimeMs 600 gives 2 >= 2, so
			// no frame is returned.
			if (renderTimeMs / getLoopDurationMs() >= backend.getLoopCount()) {
				return -1;
			}
		}
		long loopDuration = getLoopDurationMs();
		int i = 0;
		// Adds up durations until the total passes the time within the loop; with durations 100,
		// 100, 100 and renderTimeMs 450, 450 % 300 = 150, so i ends at 1.
		while (true) {
			renderIndex = i + 1;
			currentRenderTime += getFrameDuration(frameOrder[i]);
			if (renderTimeMs % loopDuration < currentRenderTime) {
				i = renderIndex - 1;
				break;
			} else {
				i = renderIndex;
			}
		}
		// On the first call, or when frameTimeMs differs from the stored value, the method jumps
		// straight to the position worked out from the time.
		if (this.currentIndex == -1 || frameTimeMs != this.lastFrameTimeMs) {
			this.lastRenderTimeMs = renderTimeMs;
			this.lastFrameTimeMs = renderTimeMs;
			this.currentIndex = i;
			return frameOrder[i];
		}
		this.lastFrameTimeMs = renderTimeMs;
		long duration = getFrameDuration(frameOrder[this.currentIndex]);
		// Otherwise it holds the current frame until that frame's duration has passed: a switch at
		// 1000 with 100 ms duration still returns it at 1050.
		if (this.lastRenderTimeMs + duration > renderTimeMs) {
			return frameOrder[this.currentIndex];
		}
		this.lastRenderTimeMs = renderTimeMs;
		int nextIndex = this.currentIndex + 1;
		// Wrapping to position 0 counts one finished loop.
		if (nextIndex >= frameOrder.length) {
			loopIteration++;
			nextIndex = 0;
		}
		// It advances only if the next frame is already cached; otherwise it keeps returning the
		// current frame.
		if (backend.hasCacheFrame(frameOrder[nextIndex])) {
			this.currentIndex = nextIndex;
			return frameOrder[this.currentIndex];
		}
		return frameOrder[this.currentIndex];
	}

	@Override
	public final long getLoopDurationMs() {
		if (this.cachedLoopDurationMs != -1) {
			return this.cachedLoopDurationMs;
		}
		this.cachedLoopDurationMs = 0;
		for (int i : frameOrder) {
			this.cachedLoopDurationMs += getFrameDuration(i);
		}
		return this.cachedLoopDurationMs;
	}

	@Override
	public final long getTargetRenderTimeForNextFrameMs(long j) {
		if (getLoopDurationMs() == 0) {
			return -1;
		}
		if (!isInfiniteAnimation()) {
			if (loopIteration >= backend.getLoopCount()) {
				return -1;
			}
		}
		// The next target is the end of the current frame; with lastRenderTimeMs 1000 and duration
		// 100, j 1050 gives 1100, while j 1200 gives 1300.
		long duration = getFrameDuration(frameOrder[currentIndex]);
		long timeForNext = lastRenderTimeMs + duration;
		if (timeForNext >= j) {
			return timeForNext;
		}
		return j + duration;
	}

	@Override
	public final long getTargetRenderTimeMs(int frameNumber) {
		long target = 0;
		// Sums the first frameNumber positions of frameOrder, capped at its length; frameNumber 2
		// gives the first two durations.
		for (int i = 0; i < frameNumber && i < frameOrder.length; i++) {
			target += getFrameDuration(frameOrder[i]);
		}
		return target;
	}

	@Override
	public final boolean isInfiniteAnimation() {
		return backend.getLoopCount() == 0;
	}
}
