package com.ss.android.ugc.aweme.feed.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.model.Aweme;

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
    public int getItemCount() {
        return items.size();
    }
}
