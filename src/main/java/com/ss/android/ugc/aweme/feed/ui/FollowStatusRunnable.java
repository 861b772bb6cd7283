/*
 * Writes a follow-status change back onto a feed item's author and refreshes the live indicator
 * for that author. run does this only when the item and its author exist and the author's uid
 * matches the status's userId; otherwise it does nothing.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.text.TextUtils;

import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.profile.model.FollowStatus;

/**
 * 作者关注状态变了：写回作者并刷新直播条
 */
public final class FollowStatusRunnable implements Runnable {
    private final FeedLiveIndicatorViewV3 indicatorView;
    private final FollowStatus followStatus;
    private final Aweme aweme;

    FollowStatusRunnable(FeedLiveIndicatorViewV3 indicatorView, FollowStatus followStatus, Aweme aweme) {
        this.indicatorView = indicatorView;
        this.followStatus = followStatus;
        this.aweme = aweme;
    }

    @Override
    public void run() {
        if (aweme == null || aweme.getAuthor() == null || !TextUtils.equals(aweme.getAuthorUid(), followStatus.userId)) {
            return;
        }
        aweme.getAuthor().setFollowStatus(followStatus.followStatus);
        indicatorView.updateLiveState(aweme.getAuthor());
    }
}
