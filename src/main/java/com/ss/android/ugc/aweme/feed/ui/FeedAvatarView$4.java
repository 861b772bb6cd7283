package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Starts the consumer's avatar animation. When PatchProxy reports the call as supported,
 * startAnimation is skipped.
 */
public final class FeedAvatarView$4 implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final FeedUserConsumer consumer;
    final FeedAvatarView avatarView;

    FeedAvatarView$4(FeedAvatarView feedAvatarView, FeedUserConsumer feedUserConsumer) {
        this.avatarView = feedAvatarView;
        this.consumer = feedUserConsumer;
    }

    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 104143).isSupported) {
            return;
        }
        this.consumer.startAnimation();
    }
}
