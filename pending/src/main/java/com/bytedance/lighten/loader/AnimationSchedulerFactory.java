/*
 * Builds a frame scheduler that plays a chosen subset of an animation's frames. build finds a
 * FrameSchedulerSpec in the config's listeners by the integer id in the scheduler info map, and
 * filters that spec's frame indices against the backend's frame count. It reports problems through
 * an optional FrameCallback taken from the same map. The kept frames go both to the returned
 * AnimationFrameScheduler and to a LookaheadPreparationStrategy installed on the wrapped bitmap
 * backend, so both use one frame array.
 */
package com.bytedance.lighten.loader;

import com.bytedance.lighten.core.FrameSchedulerSpec;
import com.bytedance.lighten.core.ImageConfig;
import com.bytedance.lighten.core.callback.FrameCallback;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.bitmap.BitmapAnimationBackend;
import com.facebook.fresco.animation.frame.FrameScheduler;
import com.facebook.fresco.animation.frame.FrameSchedulerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Animation frame scheduler factory that uses ImageConfig's listeners.
 */
final class AnimationSchedulerFactory implements FrameSchedulerFactory {
    /**
     * Holds the listeners list searched by id; it is read on every build call, so later changes to
     * it affect later builds.
     */
    private final ImageConfig config;

    AnimationSchedulerFactory(ImageConfig config) {
        this.config = config;
    }

    /**
     * Returns null unless all of these hold: the info is a HashMap, listeners are present, the id
     * is an Integer with a matching spec, the backend wraps a bitmap backend, and at least one
     * frame index is valid.
     */
    @Override
    public FrameScheduler build(AnimationBackend backend, Object schedulerInfo) {
        if (!(schedulerInfo instanceof HashMap)) {
            return null;
        }

        if (config.listeners == null) {
            return null;
        }
        if (config.listeners.isEmpty()) {
            return null;
        }

        HashMap<String, Object> infoMap = (HashMap<String, Object>) schedulerInfo;
        // A missing or non-Integer id returns null, while a missing or non-FrameCallback listener
        // only turns off invalid-frame reporting.
        Object schedulerID = infoMap.get("frame_scheduler_id");
        if (!(schedulerID instanceof Integer)) {
            return null;
        }
        Object schedulerListener = infoMap.get("frame_scheduler_listener");
        FrameSchedulerSpec scheduler = null;
        // The first spec with a matching id wins; later specs with the same id are ignored.
        for (FrameSchedulerSpec schedulerSpec : config.listeners) {
            if ((Integer) schedulerID == schedulerSpec.id) {
                scheduler = schedulerSpec;
                break;
            }
        }
        if (scheduler == null) {
            return null;
        }
        BitmapAnimationBackend bitmapAnimationBackend =
                (BitmapAnimationBackend) ((AnimationBackendDelegate) backend).getAnimationBackend();
        if (bitmapAnimationBackend == null) {
            return null;
        }
        int[] frameIndexes = scheduler.frameIndices;
        FrameCallback callback = null;
        if (schedulerListener instanceof FrameCallback) {
            callback = (FrameCallback) schedulerListener;
        }
        AnimationFrameScheduler frameScheduler = null;

        int frameCount = backend.getFrameCount();
        List<Integer> validFrames = new ArrayList<Integer>();
        boolean skip = false;
        int previousIndex = -1;
        // An index counts as a duplicate only when it equals the last kept one, so with 3 frames
        // [0,0,1] keeps [0,1], but [0,1,0] keeps all three in order.
        for (int frameIndex : frameIndexes) {
            if (frameIndex >= frameCount
                    || frameIndex < 0
                    || frameIndex == previousIndex) {
                skip = true;
            } else {
                validFrames.add(frameIndex);
                previousIndex = frameIndex;
            }
        }
        // Report when frames were dropped or the last frame is not included.
        if (!skip) {
            skip = true;
            for (int index : frameIndexes) {
                if (index == frameCount - 1) {
                    skip = false;
                    break;
                }
            }
        }
        if (skip && callback != null) {
            callback.onInvalidFrames(frameCount, frameIndexes);
        }

        // Empty when every index was invalid; no scheduler is built then.
        if (validFrames.isEmpty()) {
            return null;
        }
        int[] framesArray = new int[validFrames.size()];
        for (int i = 0; i < framesArray.length; i++) {
            framesArray[i] = validFrames.get(i);
        }
        frameScheduler = new AnimationFrameScheduler(backend, framesArray);
        bitmapAnimationBackend.setBitmapFramePreparationStrategy(
                new LookaheadPreparationStrategy(framesArray, frameScheduler));
        return frameScheduler;
    }
}
