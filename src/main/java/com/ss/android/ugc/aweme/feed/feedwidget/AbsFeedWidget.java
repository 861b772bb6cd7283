/*
 * Narrows AbsAsyncFeedWidget so that createItemView must return a FeedItemView, which load then
 * initializes and bind feeds with params.
 */
package com.ss.android.ugc.aweme.feed.feedwidget;

import android.view.View;

import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AbsAsyncFeedWidget;
import com.ss.android.ugc.aweme.feed.ui.FeedItemView;

/**
 * 视图为 FeedItemView 的 feed widget
 */
public abstract class AbsFeedWidget extends AbsAsyncFeedWidget {

    @Override
    public abstract FeedItemView createItemView(View root);
}
