/*
 * Shows a commercial live entry as a story item whose content comes from one inflated layout;
 * clicks do nothing here.
 */
package com.ss.android.ugc.aweme.commercialize.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.main.story.live.view.AbsLiveStoryItemView;

/**
 * 顶栏最前面的商业化直播入口：头像加彩色呼吸圈，下面是标题和副标题。
 */
public final class CommerceLiveItemView extends AbsLiveStoryItemView {

    public CommerceLiveItemView(Context context) {
        super(context, false);
    }

    @Override
    public View createContentView(Context context, boolean carousel) {
        // With attachToRoot true, the layout is added as a child and this view is returned, not
        // the layout root.
        return LayoutInflater.from(context).inflate(R.layout.commerce_live_story_item, this, true);
    }

    @Override
    public void onClick(View view) {
    }
}
