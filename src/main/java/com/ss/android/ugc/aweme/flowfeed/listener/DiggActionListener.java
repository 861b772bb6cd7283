/*
 * Receives like and unlike actions from a like button, each with the video, an action type, the
 * source group id and the animation duration.
 */
package com.ss.android.ugc.aweme.flowfeed.listener;

import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 点赞按钮的动作：点赞 / 取消点赞（type、来源 groupId、动画时长）
 */
public interface DiggActionListener {
    void onDigg(Aweme aweme, int type, String groupId, long duration);

    void onCancelDigg(Aweme aweme, int type, String groupId, long duration);
}
