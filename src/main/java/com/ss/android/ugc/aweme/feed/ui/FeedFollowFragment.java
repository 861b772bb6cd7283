package com.ss.android.ugc.aweme.feed.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.adapter.FeedAdapter;
import com.ss.android.ugc.aweme.feed.api.FeedApi;
import com.ss.android.ugc.aweme.feed.panel.FollowFeedPanel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 关注页：关注的人的视频，顶部可能有"找到你的好友"条
 */
public class FeedFollowFragment extends Fragment {
    public static final String TAG = "feed_follow";
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RecyclerView list;
    private FeedAdapter adapter;
    FollowFeedPanel panel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feed_follow_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        list = view.findViewById(R.id.follow_feed_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.follow_feed_close).setOnClickListener(v ->
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss());
        panel = new FollowFeedPanel(this);
        refreshFeed();
    }

    /** 重新拉关注流和顶部的好友条 */
    public void refreshFeed() {
        panel.start(getView().findViewById(R.id.follow_feed_vcd_bar));
        disposables.add(FeedApi.API.fetchFollowFeed()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    if (!isAdded() || !page.isSuccess() || page.items == null) {
                        return;
                    }
                    adapter = new FeedAdapter("homepage_follow");
                    adapter.setFragment(this);
                    adapter.append(page.items);
                    list.setAdapter(adapter);
                }, throwable -> { }));
    }

    public RecyclerView getList() {
        return list;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
