/*
 * Works out the @ query in front of the cursor and searches for mentionable friends with it.
 * getQuery walks backwards from the cursor to the nearest @ and gives up at whitespace or at the
 * start of the text. search strips the @, skips a query equal to the previous one, runs the API
 * call on a background thread and applies the results to the search layout's adapter on the UI
 * thread. lastQuery is shared by both steps, so a response is shown only if its query is still the
 * latest one.
 */
package com.ss.android.ugc.aweme.comment.util;

import android.text.TextUtils;

import com.ss.android.ugc.aweme.comment.api.CommentApi;
import com.ss.android.ugc.aweme.comment.widget.CommentAtSearchLayout;

import bolts.Task;

/**
 * 光标前 "@xxx" 的查询词，按它搜可 @ 的人
 */
public class AtQueryHelper {
    private final CommentAtSearchLayout searchLayout;
    /**
     * The last query sent, which starts as null so the first query, even an empty one, is
     * searched.
     */
    private String lastQuery;

    public AtQueryHelper(CommentAtSearchLayout searchLayout) {
        this.searchLayout = searchLayout;
    }

    /** 光标前最近一个 @ 起到光标的文字（stripAt 时不含 @）；中间有空白或没有 @ 时为 null */
    public String getQuery(int cursor, CharSequence text, boolean stripAt) {
        // A null text, or a cursor at 0 or beyond the text, yields no query.
        if (text == null || cursor <= 0 || cursor > text.length()) {
            return null;
        }
        // Scans left from the character just before the cursor. For "hi @al" with the cursor at 6,
        // the @ is found at 3, so the result is "al" with stripAt and "@al" without it.
        for (int i = cursor - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == '@') {
                return text.subSequence(stripAt ? i + 1 : i, cursor).toString();
            }
            if (Character.isWhitespace(c)) {
                return null;
            }
        }
        return null;
    }

    /** 输入变化后按查询词刷新搜索列表 */
    public void search(int cursor, CharSequence text) {
        String query = getQuery(cursor, text, true);
        // The query is null when there is no @ in reach, and an unchanged query sends no second
        // request.
        if (query == null || TextUtils.equals(query, lastQuery)) {
            return;
        }
        lastQuery = query;
        // blockingFirst holds the background thread until the first result arrives, and the
        // continuation then runs on the UI thread.
        Task.callInBackground(() -> CommentApi.API.searchAtFriends(query).blockingFirst())
                .continueWith(task -> {
                    // Failed tasks, unsuccessful responses and responses for an older query are
                    // dropped, and the list keeps its current items.
                    if (!task.isFaulted() && task.getResult().isSuccess() && TextUtils.equals(query, lastQuery)) {
                        searchLayout.adapter.setItems(task.getResult().items);
                    }
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }
}
