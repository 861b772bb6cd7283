/*
 * Callback adapter that asks the held avatar view to redraw its avatar whenever onCallback fires.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.commercialize.utils.AvatarCallback;

public final class FeedAvatarRefresher implements AvatarCallback {
    public static ChangeQuickRedirect patchRedirect;
    private final FeedAvatarViewV1 avatarView;

    FeedAvatarRefresher(FeedAvatarViewV1 feedAvatarViewV1) {
        this.avatarView = feedAvatarViewV1;
    }

    public final void onCallback() {
        // When the hot-patch redirect reports the call as supported, the patched code has already
        // run, so the refresh is skipped.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 104203).isSupported) {
            return;
        }
        this.avatarView.refreshAvatar();
    }
}
