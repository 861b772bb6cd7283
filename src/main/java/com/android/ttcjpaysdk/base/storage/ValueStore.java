/*
 * Generic interface to load a value by context and key, save a value and remove one.
 */
package com.android.ttcjpaysdk.base.storage;

import android.content.Context;

public interface ValueStore<T> {
    T load(Context context, String key);

    void remove(T value);

    void save(T value);
}
