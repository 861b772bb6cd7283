/*
 * Holds the one item view built from a widget's layout and forwards lifecycle calls to it. load
 * must run before bind: load creates the view and calls init with the DataCenter, and bind only
 * reaches the view that load stored. If createItemView returns null, load returns null and later
 * binds do nothing.
 */
package com.ss.android.ugc.aweme.feed.feedwidget.widgetcore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.feed.model.VideoItemParams;

/**
 * 视频条目上按需加载的 widget：把 getLayoutId 的布局放进容器，交给 createItemView 生成的视图
 */
public abstract class AbsAsyncFeedWidget {
    private AsyncBaseVideoItemView itemView;

    public abstract int getLayoutId();

    public abstract AsyncBaseVideoItemView createItemView(View root);

    public final AsyncBaseVideoItemView load(ViewGroup container, DataCenter dataCenter) {
        // attachToRoot is false, so the container supplies layout params during inflation but the
        // view is attached by the explicit addView that follows.
        View root = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), container, false);
        container.addView(root);
        itemView = createItemView(root);
        if (itemView != null) {
            itemView.init(dataCenter);
        }
        return itemView;
    }

    public final void bind(VideoItemParams params) {
        if (itemView != null) {
            itemView.bindView(params);
        }
    }

    public AsyncBaseVideoItemView getItemView() {
        return itemView;
    }
}
