package com.ss.android.ugc.aweme.newfollow.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

/**
 * 关注流顶部"找到你的好友"条：点一下导入关系，成功后执行调用方的 onSuccess
 */
public class FollowFeedVcdHeadHolder extends RecyclerView.ViewHolder {
    public FollowFeedVcdHeadHolder(View itemView, Function0 onSuccess) {
        super(itemView);
        itemView.setOnClickListener(new FollowFeedVcdHeadHolder$1(this, onSuccess));
    }
}
