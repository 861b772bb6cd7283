/*
 * A video item widget for the bottom input bar. Tapping it puts the current video under
 * open_comment_panel in the data center, when one is attached, so that an observer of that key can
 * open comments.
 */
package com.ss.android.ugc.aweme.familiar.widget;

import android.view.View;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;

/**
 * 好友视频底部的快捷评论栏：点击打开评论
 */
public class FamiliarCommentBottomInputView extends AsyncBaseVideoItemView {
    View inputBar;

    public FamiliarCommentBottomInputView(View rootView) {
        super(rootView);
    }

    @Override
    public void initView(View view) {
        inputBar = view.findViewById(R.id.familiar_bottom_input);
        inputBar.setOnClickListener(v -> {
            if (mDataCenter != null) {
                mDataCenter.put("open_comment_panel", mAweme);
            }
        });
    }
}
