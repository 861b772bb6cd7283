/*
 * Applies a follow-status change to one feed item. It acts only when the status carries a
 * non-empty user id that equals the aweme's author id; any other status, or an empty or null id,
 * changes nothing. On a match it writes the new status onto the author, builds a state map from
 * the avatar view and passes both to onFollowStatusChanged with true. The view, status and aweme
 * are fixed at construction, and PatchProxy checks on the task and on the view can skip all of
 * this.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.ar.AwemeUtils;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.profile.model.FollowStatus;

import java.util.HashMap;

public final class FollowStatusUpdateTask implements Runnable {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final FeedAvatarView avatarView;
    private final FollowStatus followStatus;
    private final Aweme aweme;

    FollowStatusUpdateTask(FeedAvatarView feedAvatarView, FollowStatus followStatus, Aweme aweme) {
        this.avatarView = feedAvatarView;
        this.followStatus = followStatus;
        this.aweme = aweme;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 104135).isSupported) {
            return;
        }
        FeedAvatarView feedAvatarView = this.avatarView;
        FollowStatus followStatus = this.followStatus;
        Aweme aweme = this.aweme;
        // Only react to follow changes for this video's author.
        if (!PatchProxy.proxy(new Object[]{followStatus, aweme}, feedAvatarView, FeedAvatarView.redirect, false, 104190).isSupported && !TextUtils.isEmpty(followStatus.userId) && TextUtils.equals(AwemeUtils.getAuthorId(aweme), followStatus.userId)) {
            // The author can be null; the view is then still notified, but no model field is
            // written.
            if (aweme.getAuthor() != null) {
                aweme.getAuthor().setFollowStatus(followStatus.followStatus);
            }
            // aweme_state and event_type_state are always put, even when null, while ad_state is
            // put only when it is non-null, so a consumer sees the key missing rather than holding
            // null.
            HashMap hashMap = new HashMap();
            hashMap.put("aweme_state", feedAvatarView.awemeState);
            if (feedAvatarView.adState != null) {
                hashMap.put("ad_state", feedAvatarView.adState);
            }
            hashMap.put("event_type_state", feedAvatarView.eventTypeState);
            feedAvatarView.onFollowStatusChanged(followStatus.followStatus, hashMap, true);
        }
    }
}
