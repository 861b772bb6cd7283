/*
 * When the callback fires, refreshes the FeedAvatarView captured at construction, unless the
 * PatchProxy check on this callback reports supported, in which case the refresh is skipped.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.commercialize.utils.AvatarCallback;

public final class AvatarRefreshCallback implements AvatarCallback {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final FeedAvatarView avatarView;

    AvatarRefreshCallback(FeedAvatarView feedAvatarView) {
        this.avatarView = feedAvatarView;
    }

    public final void onCallback() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 104134).isSupported) {
            return;
        }
        this.avatarView.refresh();
    }
}
