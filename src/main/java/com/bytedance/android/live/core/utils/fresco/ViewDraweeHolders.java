package com.bytedance.android.live.core.utils.fresco;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers the DraweeHolder built for a view, so a later load into the same view reuses it.
 */
final class ViewDraweeHolders {
    private static final Map<View, Object> HOLDERS = new WeakHashMap<>();

    private ViewDraweeHolders() {
    }

    static Object get(View view) {
        return HOLDERS.get(view);
    }

    static void put(View view, Object holder) {
        HOLDERS.put(view, holder);
    }
}
