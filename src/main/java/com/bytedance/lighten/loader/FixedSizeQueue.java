package com.bytedance.lighten.loader;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * A task queue of at most capacity entries: when full, the oldest waiting task is dropped to make
 * room for the new one.
 */
final class FixedSizeQueue extends LinkedBlockingDeque<Runnable> {
    private final int capacity;

    FixedSizeQueue(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public synchronized boolean offer(Runnable runnable) {
        while (size() >= capacity) {
            pollFirst();
        }
        return super.offer(runnable);
    }
}
