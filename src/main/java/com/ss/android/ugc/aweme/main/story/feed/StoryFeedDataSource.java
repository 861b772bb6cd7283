/*
 * Holds Aweme items for the story feed but loads nothing itself. Items arrive only through
 * setItems, checkParams always rejects its parameters, isHasMore reports no further page, and both
 * load calls do nothing.
 */
package com.ss.android.ugc.aweme.main.story.feed;

import com.ss.android.ugc.aweme.common.model.BaseListModel;
import com.ss.android.ugc.aweme.feed.model.Aweme;

import java.util.List;

final class StoryFeedDataSource extends BaseListModel<Aweme, Object> {

    /**
     * Null until setItems is called, so getItems returns null before then.
     */
    List<Aweme> items;
    final StoryFeedController controller;

    StoryFeedDataSource(StoryFeedController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean checkParams(Object... params) {
        return false;
    }

    @Override
    public final List getItems() {
        return items;
    }

    @Override
    public final void setItems(List<Aweme> items) {
        this.items = items;
    }

    @Override
    public final boolean isHasMore() {
        return false;
    }

    @Override
    public final void loadMoreList(Object... params) {

    }

    @Override
    public final void refreshList(Object... params) {
    }
}
