/*
 * Single-method contract: an implementer receives the RecyclerView it works on through
 * bindRecyclerView.
 */
package com.ss.android.ugc.aweme.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 监听首页流滚动
 */
public interface FeedScrollListener {
    void bindRecyclerView(RecyclerView recyclerView);
}
