/*
 * Base class for feed item widgets that need a hook after each bind. bind lets
 * AsyncBaseVideoItemView bind first and then hands the resulting mAweme to checkAweme. Subclasses
 * override checkAweme to refresh themselves.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.content.Context;
import android.view.View;

import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.model.VideoItemParams;

/**
 * 视频条目上的 widget：每次绑定条目都先看一眼这条视频（checkAweme）
 */
public abstract class BaseFeedWidget extends AsyncBaseVideoItemView {
    public BaseFeedWidget(View view) {
        super(view);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void bind(VideoItemParams params) {
        super.bind(params);
        // A bind that leaves mAweme null skips checkAweme, so overrides get no null from this
        // path.
        if (mAweme != null) {
            checkAweme(mAweme);
        }
    }

    /** 按这条视频刷新 widget */
    public void checkAweme(Aweme aweme) {
    }
}
