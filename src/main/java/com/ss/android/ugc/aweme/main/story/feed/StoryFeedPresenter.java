/*
 * Holds one story item's state and links its controller and view. The constructor picks UNREAD for
 * unread items and, for read ones, FOLLOWING_READ or READ by follow status. A click asks the
 * controller to report the read, with a task chosen by the same follow check. onStateChanged
 * redraws the bound view if there is one.
 */
package com.ss.android.ugc.aweme.main.story.feed;

import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.utils.FollowUtils;

/**
 * 日常头像一项：未读/已读（关注的人的已读单独一态），看过后变为已读并刷新头像圈
 */
public class StoryFeedPresenter {
    public enum StoryFeedState {
        UNREAD,
        READ,
        FOLLOWING_READ
    }

    final Aweme aweme;
    final StoryFeedController controller;
    StoryFeedState state;
    StoryFeedItemView view;

    StoryFeedPresenter(Aweme aweme, StoryFeedController controller, boolean read) {
        this.aweme = aweme;
        this.controller = controller;
        this.state = !read ? StoryFeedState.UNREAD
                : FollowUtils.isFollowed(aweme) ? StoryFeedState.FOLLOWING_READ : StoryFeedState.READ;
    }

    public StoryFeedState getState() {
        return state;
    }

    public Aweme getAweme() {
        return aweme;
    }

    /** 看了这条日常 */
    void onClick() {
        controller.markRead(this, FollowUtils.isFollowed(aweme)
                ? new StoryFeedFollowingReadTask(this) : new StoryFeedReadTask(this));
    }

    void onStateChanged() {
        if (view != null) {
            view.refreshState();
        }
    }
}
