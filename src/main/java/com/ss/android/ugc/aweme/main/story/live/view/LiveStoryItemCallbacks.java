/*
 * Groups the listener through which a live-story item reports detachment and visibility changes.
 */
package com.ss.android.ugc.aweme.main.story.live.view;

public interface LiveStoryItemCallbacks {

    public interface StoryVisibilityListener {
        void onDetached();

        void onVisibilityChanged(int visibility);
    }
}
