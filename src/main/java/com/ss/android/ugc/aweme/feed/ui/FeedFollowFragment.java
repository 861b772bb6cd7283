/*
 * Shows the follow feed as a vertical RecyclerView that snaps one page at a time and plays only
 * the fully visible page. refreshFeed restarts the top panel, fetches the feed, broadcasts each
 * author's follow status and swaps in a fresh FeedAdapter. selectCurrent then moves playback by
 * unselecting the previous holder and selecting the new one, pausing it if the fragment is not
 * resumed. onPause and onResume forward to the selected holder, and onDestroyView clears requests,
 * unregisters from EventBus and detaches the adapter.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.familiar.event.FamiliarEvent;
import com.ss.android.ugc.aweme.feed.adapter.FeedAdapter;
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder;
import com.ss.android.ugc.aweme.feed.api.FeedApi;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.panel.FollowFeedPanel;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.profile.model.FollowStatus;
import com.ss.android.ugc.aweme.utils.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 关注页：关注的人的视频，顶部可能有"找到你的好友"条
 */
public class FeedFollowFragment extends Fragment {
    public static final String TAG = "feed_follow";
    /**
     * Holds feed requests so onDestroyView can drop results that are still pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RecyclerView list;
    private FeedAdapter adapter;
    FollowFeedPanel panel;
    /**
     * NO_POSITION until the first selection, so selectCurrent treats position 0 as a new page.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /** 正在播的那一页 */
    private VideoViewHolder selectedHolder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feed_follow_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        list = view.findViewById(R.id.follow_feed_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // 同首页：一次滑一页
        new PagerSnapHelper().attachToRecyclerView(list);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Selecting only once scrolling is idle avoids switching playback partway through
                // a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectCurrent();
                }
            }
        });
        view.findViewById(R.id.follow_feed_close).setOnClickListener(v -> ((MainActivity) requireActivity()).closeFollowFeed(this));
        // Registered here and unregistered in onDestroyView, matching the view's lifetime.
        EventBusHelper.register(this);
        // Created before refreshFeed, which calls panel.start.
        panel = new FollowFeedPanel(this);
        refreshFeed();
    }

    /** 重新拉关注流和顶部的好友条 */
    public void refreshFeed() {
        // getView() is non-null only between onCreateView and onDestroyView, so refreshFeed must
        // run while the view exists.
        panel.start(getView().findViewById(R.id.follow_feed_vcd_bar));
        disposables.add(FeedApi.API.fetchFollowFeed()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    // A result that arrives after the fragment is detached, an unsuccessful page
                    // or a page without items leaves the current list untouched.
                    if (!isAdded() || !page.isSuccess() || page.items == null) {
                        return;
                    }
                    // 关注页里的作者都已关注（也有刚由"找到你的好友"导入的）：别处他们的视频也显示已关注
                    for (Aweme aweme : page.items) {
                        if (aweme.getAuthor() != null) {
                            EventBusHelper.post(new FollowStatus(aweme.getAuthorUid(), aweme.getAuthor().getFollowStatus()));
                        }
                    }
                    // Each fetch builds a new adapter instead of appending, so a refresh replaces
                    // the whole list.
                    adapter = new FeedAdapter("homepage_follow");
                    adapter.setFragment(this);
                    adapter.append(page.items);
                    // 旧列表的页随旧 adapter 回收（停播），新列表从头选
                    selectedHolder = null;
                    selectedPosition = RecyclerView.NO_POSITION;
                    list.setAdapter(adapter);
                    // Posting waits for the new adapter's first layout, so the visible-position
                    // lookup sees its pages.
                    list.post(this::selectCurrent);
                }, throwable -> UIUtils.displayToast(getContext(), R.string.feed_network_error)));
    }

    /** 停住的那一页开始播放，上一页停止 */
    void selectCurrent() {
        // Only a completely visible page counts; when none is, this is NO_POSITION and the call
        // does nothing.
        int position = ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // The same position means that page is already playing; for example, a scroll that snaps
        // back to position 3 keeps it.
        if (position == RecyclerView.NO_POSITION || position == selectedPosition) {
            return;
        }
        if (selectedHolder != null) {
            selectedHolder.onPageUnselected();
        }
        selectedPosition = position;
        // Can be null when no holder is bound at that position; the position is still recorded, so
        // a later call at the same position does not select again.
        selectedHolder = (VideoViewHolder) list.findViewHolderForAdapterPosition(position);
        if (selectedHolder != null) {
            selectedHolder.onPageSelected();
            // 应用在后台：先不播，回到前台（onResume）再播
            if (!isResumed()) {
                selectedHolder.onPause();
            }
        }
    }

    /** “已看完”提示上点了回首页 */
    @Subscribe
    public void onFamiliarEvent(FamiliarEvent event) {
        if (event.type == 2) {
            ((MainActivity) requireActivity()).closeFollowFeed(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (selectedHolder != null) {
            selectedHolder.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the page that selectCurrent paused while the fragment was not resumed.
        if (selectedHolder != null) {
            selectedHolder.onResume();
        }
    }

    public RecyclerView getList() {
        return list;
    }

    @Override
    public void onDestroyView() {
        // clear rather than dispose keeps the CompositeDisposable usable if the view is created
        // again.
        disposables.clear();
        EventBusHelper.unregister(this);
        // 各页回收，播放器都停下
        list.setAdapter(null);
        super.onDestroyView();
    }
}
