/*
 * Live entry view for the top bar. createContentView inflates one of two layouts into the view
 * itself, chosen by the carousel flag. A tap logs an entry event with the page it was entered from
 * and the request id, then opens the live room activity by class name with the same two values as
 * extras.
 */
package com.ss.android.ugc.aweme.main.story.live.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder;
import com.ss.android.ugc.aweme.feed.FeedNavigator;

/**
 * 首页顶栏的"正在直播"入口：carousel 为 true 时四个头像轮播，否则一个头像加呼吸圈；点击进直播
 */
public class LiveStoryItemView extends AbsLiveStoryItemView {
    public LiveStoryItemView(Context context, boolean carousel) {
        super(context, carousel);
    }

    @Override
    public View createContentView(Context context, boolean carousel) {
        return LayoutInflater.from(context).inflate(carousel ? R.layout.live_story_carousel : R.layout.live_story_circle, this, true);
    }

    @Override
    public void onClick(View view) {
        EventLogger.logEvent("enter_live_square", EventParamsBuilder.newBuilder()
                .appendParam("enter_from", fromPage)
                .appendParam("request_id", requestId).params);
        // The intent carries no new-task flag, so the view's context must be an activity for
        // startActivity to succeed.
        Intent intent = new Intent().setClassName(getContext(), FeedNavigator.LIVE_ROOM_ACTIVITY);
        intent.putExtra("enter_from", fromPage);
        intent.putExtra("request_id", requestId);
        getContext().startActivity(intent);
    }
}
