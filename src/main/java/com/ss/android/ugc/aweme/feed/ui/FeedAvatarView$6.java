package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.base.ui.SmartAvatarBorderView;
import com.ss.android.ugc.aweme.utils.AvatarUrlUtils;

public final class FeedAvatarView$6 implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final SmartAvatarBorderView borderView;
    final String loadTag;
    final FeedAvatarView avatarView;

    FeedAvatarView$6(FeedAvatarView feedAvatarView, SmartAvatarBorderView smartAvatarBorderView, String str) {
        this.avatarView = feedAvatarView;
        this.borderView = smartAvatarBorderView;
        this.loadTag = str;
    }

    /**
     * mAweme is read when the task runs, not when it is created, so the avatar bound is the one
     * current at run time.
     */
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 104145).isSupported) {
            return;
        }
        // The thumb is bound square, avatarSize by avatarSize, using the given load tag.
        this.borderView.bindAvatar(this.avatarView.mAweme.getAuthor().getAvatarThumb(), AvatarUrlUtils.getImageSize(101), this.avatarView.avatarSize, this.avatarView.avatarSize, this.loadTag, true);
    }
}
