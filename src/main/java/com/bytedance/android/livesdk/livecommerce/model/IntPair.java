/*
 * Mutable pair of two public ints named start and end.
 */
package com.bytedance.android.livesdk.livecommerce.model;

public final class IntPair {
    public int start;
    public int end;

    public IntPair(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
