package com.bytedance.lighten.core.callback;

/**
 * Told when a custom frame order holds indices that cannot be played.
 */
public interface FrameCallback {
    void onInvalidFrames(int frameCount, int[] frameIndices);
}
