/*
 * Lifecycle for live story animators: bindView finds the views and setAvatars loads the URLs, then
 * start, pause and stop control playback.
 */
package com.ss.android.ugc.aweme.main.story.live.animator;

import com.ss.android.ugc.aweme.base.model.UrlModel;
import com.ss.android.ugc.aweme.main.story.live.view.AbsLiveStoryItemView;

import java.util.List;

public interface LiveStoryAnimator {
    void bindView(AbsLiveStoryItemView view);
    void setAvatars(List<UrlModel> avatarUrls);
    void stop();
    void start();
    void pause();
}
