/*
 * RecyclerView adapter for a paged video feed. append adds videos and stamps each with its index,
 * and each bind passes the video, the event type and the host fragment to a VideoViewHolder. While
 * attached to a RecyclerView, the adapter is registered on the event bus. Follow and digg events
 * then update the matching videos' models in place, without notifying the adapter.
 */
package com.ss.android.ugc.aweme.feed.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.event.DiggEvent;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.profile.model.FollowStatus;
import com.ss.android.ugc.aweme.utils.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐流：每页一个视频
 */
public class FeedAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    private final List<Aweme> items = new ArrayList<>();
    private final String eventType;
    /** 承载这个列表的页面（日常合集的数据按页面共享） */
    private androidx.fragment.app.Fragment fragment;

    public FeedAdapter(String eventType) {
        this.eventType = eventType;
    }

    public void setFragment(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
    }

    public void append(List<Aweme> awemes) {
        int start = items.size();
        for (Aweme aweme : awemes) {
            // The stamped position is the list size before that video is added, so the first video
            // appended to a list of 5 gets 5, which matches its adapter position.
            aweme.setAwemePosition(items.size());
            items.add(aweme);
        }
        notifyItemRangeInserted(start, awemes.size());
    }

    public Aweme getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.bind(items.get(position), eventType, fragment);
    }

    @Override
    public void onViewRecycled(@NonNull VideoViewHolder holder) {
        holder.onRecycled();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Registration is tied to attach and detach, so bus events reach the adapter while a
        // RecyclerView holds it.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        EventBusHelper.unregister(this);
    }

    /** 别处关注/取关了作者：列表里他的视频都记下（绑定着的由头像 widget 自己刷新） */
    @Subscribe
    public void onFollowEvent(FollowStatus followStatus) {
        for (Aweme aweme : items) {
            // Every video by that author is updated, not just the first. Videos with no author
            // model are skipped.
            if (aweme.getAuthor() != null && TextUtils.equals(aweme.getAuthorUid(), followStatus.userId)) {
                aweme.getAuthor().setFollowStatus(followStatus.followStatus);
            }
        }
    }

    /** 别处赞了/取消赞了同一条视频 */
    @Subscribe
    public void onDiggEvent(DiggEvent event) {
        for (Aweme aweme : items) {
            // Updates both the user's digg state and the count for every copy of the video.
            // Entries without statistics are left untouched, including their digg state.
            if (TextUtils.equals(aweme.getAid(), event.aid) && aweme.getStatistics() != null) {
                aweme.setUserDigg(event.userDigg);
                aweme.getStatistics().setDiggCount(event.diggCount);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
