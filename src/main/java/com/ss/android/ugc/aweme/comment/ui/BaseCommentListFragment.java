/*
 * Shared comment list screen. Subclasses inflate a layout with comment_list and
 * comment_list_status, and this class drives paging into CommentListManager, whose rows
 * CommentListAdapter renders. Requests run on bolts background threads; results are applied on the
 * UI thread, where the manager, cursor and flags are changed. loadingMore and expandingButtons
 * block duplicate requests while one is in flight.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.comment.adapter.CommentListAdapter;
import com.ss.android.ugc.aweme.comment.api.CommentApi;
import com.ss.android.ugc.aweme.comment.model.Comment;
import com.ss.android.ugc.aweme.comment.model.CommentReplyButtonStruct;
import com.ss.android.ugc.aweme.comment.util.CommentListManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import bolts.Task;

/**
 * 评论列表：后台拉一页评论，主线程交给 CommentListManager 排成父评论、回复、"展开更多回复"行；
 * 滑到底拉下一页；点"展开"拉这条父评论的其余回复
 */
public abstract class BaseCommentListFragment extends Fragment {
    protected String awemeId;
    protected final CommentListManager manager = new CommentListManager();
    protected RecyclerView listView;
    protected TextView statusView;
    protected CommentListAdapter adapter;
    protected long cursor;
    /**
     * Stays false until a page reports has_more == 1, so loadMore does nothing before the first
     * page arrives.
     */
    protected boolean hasMore;
    private boolean loadingMore;
    /**
     * Expand rows whose reply request is running. Matching is by identity, since neither Comment
     * nor its subclass overrides equals.
     */
    private final Set<CommentReplyButtonStruct> expandingButtons = new HashSet<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        awemeId = requireArguments().getString("aweme_id");
        manager.reset();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        listView = view.findViewById(R.id.comment_list);
        statusView = view.findViewById(R.id.comment_list_status);
        statusView.setOnClickListener(new BaseCommentListClickListener(this));
        adapter = new CommentListAdapter(manager, this::expandReplies);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        // 滑到列表底部拉下一页（半屏、全屏都一样）
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. RecyclerView also calls
                // onScrolled after a layout, so a list shorter than the screen can request more
                // too.
                if (!recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        view.post(new BaseCommentListStartTask(this));
    }

    /** 首屏 */
    void startCommentList() {
        statusView.setText(R.string.comment_loading);
        statusView.setVisibility(View.VISIBLE);
        Task.callInBackground(new BaseCommentListFetchCallable(this, 0))
                .continueWith(task -> {
                    onPageLoaded(task, true);
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    /** 下一页 */
    public void loadMore() {
        // Skips the request when no pages remain or one is already loading, so a burst of scroll
        // events sends one request.
        if (!hasMore || loadingMore) {
            return;
        }
        loadingMore = true;
        Task.callInBackground(new BaseCommentListLoadCallable(this, cursor))
                .continueWith(task -> {
                    loadingMore = false;
                    onPageLoaded(task, false);
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void onPageLoaded(Task<Object> task, boolean first) {
        // The callback can arrive after the fragment is detached; in that case its views and
        // adapter are left alone.
        if (!isAdded()) {
            return;
        }
        // A thrown error, a result that is not a page, or a response failing isSuccess shows the
        // failure text and keeps the current rows and cursor.
        if (task.isFaulted() || !(task.getResult() instanceof CommentApi.CommentItemList)
                || !((CommentApi.CommentItemList) task.getResult()).isSuccess()) {
            statusView.setText(R.string.comment_load_failed);
            statusView.setVisibility(View.VISIBLE);
            return;
        }
        CommentApi.CommentItemList page = (CommentApi.CommentItemList) task.getResult();
        if (first) {
            manager.clear2();
        }
        cursor = page.cursor;
        hasMore = page.hasMore == 1;
        manager.bindComments(page.items == null ? new ArrayList<>() : page.items);
        adapter.notifyDataSetChanged();
        statusView.setText(R.string.comment_empty);
        statusView.setVisibility(manager.getComments().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 后台：拉 cursor 起的一页评论 */
    Object fetchComments(long cursor) {
        // blockingFirst blocks the calling thread, so this must run off the UI thread. Each page
        // asks for 20 comments.
        return CommentApi.API.fetchCommentList(awemeId, cursor, 20).blockingFirst();
    }

    Object loadComments(long cursor) {
        return fetchComments(cursor);
    }

    /** 重新拉首屏；commentId 为要定位的评论 */
    void refreshComments(long commentId) {
        // A positive id is passed as its decimal string and anything else as the empty string,
        // then the first page is loaded again.
        manager.setFocusCid(commentId > 0 ? String.valueOf(commentId) : "");
        startCommentList();
    }

    void insertComment(int position, Comment comment) {
        manager.insertComment(position, comment);
        adapter.notifyDataSetChanged();
        statusView.setVisibility(View.GONE);
    }

    void onViewClicked(View view) {
        startCommentList();
    }

    /** 点"展开更多回复"：拉其余回复插到这一行前面 */
    void expandReplies(int position, CommentReplyButtonStruct button) {
        // A second tap on the same row while its request is running is ignored.
        if (!expandingButtons.add(button)) {
            return;
        }
        // The number of replies already loaded is sent as the cursor. With 3 replies shown, the
        // request asks for 20 starting at 3.
        long loaded = button.getExpandSize();
        Task.callInBackground(() -> CommentApi.API.fetchReplyList(button.getParentCid(), loaded, 20).blockingFirst())
                .continueWith(task -> {
                    expandingButtons.remove(button);
                    if (!isAdded() || task.isFaulted() || !task.getResult().isSuccess() || task.getResult().items == null) {
                        return null;
                    }
                    // Rows may have changed while the request ran, so the row is looked up again
                    // and the result is dropped if the row is gone.
                    int row = manager.getComments().indexOf(button);
                    if (row < 0) {
                        return null;
                    }
                    for (Comment reply : task.getResult().items) {
                        reply.setCommentType(2);
                    }
                    manager.insertReplies(row, task.getResult().items);
                    button.addExpandSize(task.getResult().items.size());
                    // Example: with a total of 30 and 3 shown, a page of 20 makes expandSize 23,
                    // leaving 7. The next tap fetches those 7 and the row is removed.
                    if (button.getRemaining() == 0) {
                        manager.getComments().remove(button);
                    }
                    adapter.notifyDataSetChanged();
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }
}
