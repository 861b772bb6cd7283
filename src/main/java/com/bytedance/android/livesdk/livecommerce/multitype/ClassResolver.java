package com.bytedance.android.livesdk.livecommerce.multitype;

/**
 * Tells which binder class draws a given item.
 */
public interface ClassResolver<T> {
    Class<?> resolve(T item);
}
