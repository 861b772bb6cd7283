/*
 * Adapts AsyncBaseVideoItemView to a simpler contract: initView and release are final and forward
 * to the abstract initViews and onRelease, so subclasses cannot bypass that path. The getters
 * expose the inherited context, aweme, playing aweme and DataCenter to subclasses and their
 * helpers.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.content.Context;
import android.view.View;

import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;
import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 同步加载的 widget 视图：initViews 查找视图，onRelease 释放；其余沿用 AsyncBaseVideoItemView
 */
public abstract class FeedItemView extends AsyncBaseVideoItemView {

    public FeedItemView(View root) {
        super(root);
    }

    public abstract void initViews(View root);

    public abstract void onRelease();

    @Override
    public final void initView(View view) {
        initViews(view);
    }

    @Override
    public final void release() {
        onRelease();
    }

    public Context getContext() {
        return mContext;
    }

    public Aweme getAweme() {
        return mAweme;
    }

    /** aweme 为空时退而取正在播放的那条 */
    public Aweme getFallbackAweme() {
        // Returns mPlayingAweme as it is; callers decide when to fall back to it.
        return mPlayingAweme;
    }

    public DataCenter getDataCenter() {
        return mDataCenter;
    }
}
