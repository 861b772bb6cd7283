package com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion;

import bolts.Continuation;
import bolts.Task;

/**
 * Hides the product bubble once its display time is over (not run when the wait was cancelled).
 */
public final class DefaultBubble$4 implements Continuation<Void, Void> {
    final DefaultBubble defaultBubble;

    DefaultBubble$4(DefaultBubble defaultBubble) {
        this.defaultBubble = defaultBubble;
    }

    @Override
    public final Void then(Task<Void> task) {
        this.defaultBubble.hide();
        return null;
    }
}
