package com.bytedance.android.livesdk.livecommerce.multitype;

/**
 * Picks, among the binders registered for one item class, the one for a given item.
 */
public interface TypeIndexer<T> {
    int indexOf(T item);
}
