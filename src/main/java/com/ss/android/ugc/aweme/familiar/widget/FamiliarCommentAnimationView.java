/*
 * A video item widget that hides a hint text on each bind, then shows it after a delay read from
 * an experiment value and fades it in over 300 ms. Tapping the hint puts the current video under
 * open_comment_panel in the data center, when one is attached.
 */
package com.ss.android.ugc.aweme.familiar.widget;

import android.view.View;
import android.widget.TextView;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.familiar.experiment.FamiliarBottomInputShowStyle;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;
import com.ss.android.ugc.aweme.feed.model.VideoItemParams;

/**
 * 好友视频上的评论提示：绑定后按实验的延迟（0/500/2000ms）淡入"说点什么"，点击打开评论
 */
public class FamiliarCommentAnimationView extends AsyncBaseVideoItemView {
    TextView hintView;
    /**
     * Kept as one Runnable instance so that removeCallbacks in bind can cancel the reveal still
     * pending from an earlier bind.
     */
    private final Runnable appear = this::appear;

    public FamiliarCommentAnimationView(View rootView) {
        super(rootView);
    }

    @Override
    public void initView(View view) {
        hintView = view.findViewById(R.id.familiar_comment_hint);
        hintView.setOnClickListener(v -> {
            if (mDataCenter != null) {
                mDataCenter.put("open_comment_panel", mAweme);
            }
        });
    }

    @Override
    public void bind(VideoItemParams params) {
        super.bind(params);
        // Without this, a rebind before the delay ends would let the earlier reveal fire for the
        // new video.
        hintView.removeCallbacks(appear);
        hintView.setVisibility(View.INVISIBLE);
        // Alpha is reset to 0 so that the fade in appear starts from transparent.
        hintView.setAlpha(0f);
        int delay = ABMockManager.getInstance().getIntValue(FamiliarBottomInputShowStyle.class, true,
                "fast_comment_appear_time", 31744, FamiliarBottomInputShowStyle.STRATEGY_1);
        hintView.postDelayed(appear, delay);
    }

    private void appear() {
        hintView.setVisibility(View.VISIBLE);
        hintView.animate().alpha(1f).setDuration(300).start();
    }
}
