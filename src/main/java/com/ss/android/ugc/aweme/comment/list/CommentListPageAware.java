/*
 * CommentListFragment implements this by storing the flag and requesting the next page when
 * expanded.
 */
package com.ss.android.ugc.aweme.comment.list;

/**
 * 评论面板里的页：面板展开/收起时收到通知
 */
public interface CommentListPageAware {
    void onPageStateChanged(boolean expanded);
}
