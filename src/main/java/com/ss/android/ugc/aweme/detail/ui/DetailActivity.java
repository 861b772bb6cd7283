/*
 * Full-screen vertical video pager. A static launch call parks a listener that the next onCreate
 * claims; onCreate then fills a FeedAdapter, jumps to the requested video and selects it after
 * layout. Each time scrolling stops, select stops the previous holder, starts the one now on
 * screen and reports it to an AwemeCallback. Pause and resume go to that holder, and finish
 * reports the last selected item to an OnExitListener.
 */
package com.ss.android.ugc.aweme.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ies.uikit.base.AbsActivity;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.adapter.FeedAdapter;
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.utils.FeedItemUtils;

import java.util.List;

/**
 * 视频详情页：FeedItemUtils 交来的视频列表，从 extras 里 "id" 那条开始上下滑；
 * 标题取 "extra_detail_title_text"，打点来源取 "video_from"。
 */
public class DetailActivity extends AbsActivity {
    /** 退出详情页时停在的那条 */
    public interface OnExitListener {
        void onExit(Aweme aweme);
    }

    /** 每滑到一条 */
    public interface AwemeCallback {
        void onAwemeSelected(Aweme aweme);
    }

    /**
     * Static hand-off between launch and onCreate; a second launch before onCreate overwrites the
     * first listener.
     */
    private static Object pendingListener;
    /**
     * Holds either listener kind; select and finish test its type, so only the matching callback
     * ever fires.
     */
    private Object listener;
    private RecyclerView list;
    private FeedAdapter adapter;
    private int selectedPosition = RecyclerView.NO_POSITION;
    /** 正在播的那一条（滑出屏幕后按位置就找不到了） */
    private VideoViewHolder selectedHolder;

    public static void launch(Context context, Intent intent, View view, OnExitListener listener) {
        pendingListener = listener;
        context.startActivity(intent);
    }

    public static void launch(Context context, Intent intent, View view, AwemeCallback callback) {
        pendingListener = callback;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Cleared once claimed, so a later activity launched without a listener does not inherit
        // this one.
        listener = pendingListener;
        pendingListener = null;
        String title = getIntent().getStringExtra("extra_detail_title_text");
        ((TextView) findViewById(R.id.detail_title)).setText(title == null ? "" : title);
        list = findViewById(R.id.detail_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        // Snaps each fling or drag to one page, so a stop normally leaves one item fully visible.
        new PagerSnapHelper().attachToRecyclerView(list);
        adapter = new FeedAdapter(getIntent().getStringExtra("video_from"));
        List<Aweme> awemes = FeedItemUtils.getFeedList();
        adapter.append(awemes);
        list.setAdapter(adapter);
        int start = 0;
        String id = getIntent().getStringExtra("id");
        // Keeps the last index whose id matches; e.g. ids a, b, c and id "b" give start 1, and no
        // match leaves the first video.
        for (int i = 0; i < awemes.size(); i++) {
            if (awemes.get(i).getAid().equals(id)) {
                start = i;
            }
        }
        layoutManager.scrollToPosition(start);
        // Copied because the posted lambda needs an effectively final value.
        int first = start;
        // Posted so select runs after the list has been laid out, letting holderAt find a bound
        // holder for the start page.
        list.post(() -> select(first));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Mid-swipe no page may be fully visible; select ignores the resulting
                    // NO_POSITION.
                    select(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    /** 停住的那一条开始播放，上一条停止 */
    private void select(int position) {
        // Repeated idle events on the same page leave playback untouched, and positions past the
        // adapter's end are ignored.
        if (position == RecyclerView.NO_POSITION || position == selectedPosition || position >= adapter.getItemCount()) {
            return;
        }
        VideoViewHolder previous = selectedHolder;
        if (previous != null) {
            previous.onPageUnselected();
        }
        selectedPosition = position;
        // The holder is null when that position has no bound view; the page then gets no
        // onPageSelected, and pause and resume skip it.
        VideoViewHolder current = selectedHolder = holderAt(position);
        if (current != null) {
            current.onPageSelected();
        }
        // Fires for the first page too, through the posted select.
        if (listener instanceof AwemeCallback) {
            ((AwemeCallback) listener).onAwemeSelected(adapter.getItem(position));
        }
    }

    private VideoViewHolder holderAt(int position) {
        return position == RecyclerView.NO_POSITION ? null : (VideoViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume reach only the page that is currently playing.
        if (selectedHolder != null) {
            selectedHolder.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (selectedHolder != null) {
            selectedHolder.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // 各条回收，播放器都停下
        list.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Nothing is reported if no page was ever selected, e.g. when the list was empty.
        if (listener instanceof OnExitListener && selectedPosition != RecyclerView.NO_POSITION) {
            ((OnExitListener) listener).onExit(adapter.getItem(selectedPosition));
        }
        // Cleared so a second finish call reports nothing more.
        listener = null;
        super.finish();
    }
}
