/*
 * Contract for a live story entry: expose its view, bind avatar data, and control its animation.
 */
package com.ss.android.ugc.aweme.main.story.live;

import android.view.View;

public interface LiveStoryPresenter {
    View getView();
    void bindData(LiveStoryInfo avatarInfo);
    void setEnterFrom(String from);
    void startAnimation();
    void stopAnimation();
}
