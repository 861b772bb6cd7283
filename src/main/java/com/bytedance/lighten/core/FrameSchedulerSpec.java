package com.bytedance.lighten.core;

/**
 * A custom frame order for animated images: the animation whose scheduler info carries this id plays
 * frameIndices in the given order.
 */
public final class FrameSchedulerSpec {
    public final int id;
    public final int[] frameIndices;

    public FrameSchedulerSpec(int id, int[] frameIndices) {
        this.id = id;
        this.frameIndices = frameIndices;
    }
}
