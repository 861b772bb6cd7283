/*
 * Two plain boolean flags with getters and setters, both false until set; there is no
 * synchronization, and FamiliarServiceHolder shares a single instance.
 */
package com.ss.android.ugc.aweme.familiar.service;

/**
 * 好友流的页面状态：日常引导是否已出过、日常是否被挡住不自动切下一条
 */
public class FamiliarFeedService {
    private boolean guideShown;
    private boolean storyPlayBlocked;

    public boolean isGuideShown() {
        return guideShown;
    }

    public void setGuideShown(boolean guideShown) {
        this.guideShown = guideShown;
    }

    public boolean isStoryPlayBlocked() {
        return storyPlayBlocked;
    }

    public void setStoryPlayBlocked(boolean storyPlayBlocked) {
        this.storyPlayBlocked = storyPlayBlocked;
    }
}
