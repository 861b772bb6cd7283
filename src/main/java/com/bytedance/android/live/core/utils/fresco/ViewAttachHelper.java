package com.bytedance.android.live.core.utils.fresco;

import android.view.View;

/**
 * Hooks a listener to a view's attach state, calling it at once when the view is already attached.
 */
final class ViewAttachHelper {
    private ViewAttachHelper() {
    }

    static void attach(View view, View.OnAttachStateChangeListener listener) {
        if (view.isAttachedToWindow()) {
            listener.onViewAttachedToWindow(view);
        }
        view.addOnAttachStateChangeListener(listener);
    }
}
