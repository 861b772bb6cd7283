/*
 * Runnable that sets a StoryFeedPresenter's state to READ and then calls its onStateChanged, in
 * that order so the callback sees the new state.
 */
package com.ss.android.ugc.aweme.main.story.feed;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StoryFeedReadTask implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    final StoryFeedPresenter presenter;

    StoryFeedReadTask(StoryFeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // Returns early if PatchProxy reports the call as handled.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 138034).isSupported) {
            return;
        }
        StoryFeedPresenter presenter = this.presenter;
        presenter.state = StoryFeedPresenter.StoryFeedState.READ;
        presenter.onStateChanged();
    }
}
