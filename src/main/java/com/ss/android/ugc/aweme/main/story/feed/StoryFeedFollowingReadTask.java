/*
 * Runnable that moves a StoryFeedPresenter into the FOLLOWING_READ state and then has it react to
 * the change.
 */
package com.ss.android.ugc.aweme.main.story.feed;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StoryFeedFollowingReadTask implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    final StoryFeedPresenter presenter;

    StoryFeedFollowingReadTask(StoryFeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // Returns early when PatchProxy reports the call as handled, leaving the state unchanged.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 138033).isSupported) {
            return;
        }
        StoryFeedPresenter presenter = this.presenter;
        // The state is written before onStateChanged so that the callback sees the new value.
        presenter.state = StoryFeedPresenter.StoryFeedState.FOLLOWING_READ;
        presenter.onStateChanged();
    }
}
