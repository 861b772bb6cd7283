/*
 * On each onLiveShow, measures the live badge at its natural width and animates its layout width
 * from 0 to that value over 300ms. Any expansion still running is cancelled first, and
 * resetPlayState cancels it as well. Frames are handled by the listener that createUpdater
 * returns, which subclasses can override. applyAnimatedValue sets a given width on the badge.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.R;

/**
 * 直播标 V1：作者在直播的视频被选中时，"直播中"标从 0 展开到它自己的宽度
 */
public class FeedLiveIndicatorViewV1 extends FeedLiveIndicatorViewV3 {
    public static ChangeQuickRedirect changeQuickRedirect;
    ValueAnimator expandAnimator;

    public FeedLiveIndicatorViewV1(View view) {
        super(view);
    }

    @Override
    public void onLiveShow() {
        super.onLiveShow();
        View badge = mContentView.findViewById(R.id.feed_live_enter);
        badge.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With both specs unspecified, the measured width is the content's natural width; for
        // example, 120px gives an animation from 0 to 120.
        badge.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (expandAnimator != null) {
            // Cancelling first keeps two expansions from writing the width at the same time.
            expandAnimator.cancel();
        }
        expandAnimator = ValueAnimator.ofInt(0, badge.getMeasuredWidth());
        expandAnimator.setDuration(300);
        expandAnimator.addUpdateListener(createUpdater());
        expandAnimator.start();
    }

    /** 停播时停下展开 */
    @Override
    public void resetPlayState() {
        super.resetPlayState();
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
    }

    ValueAnimator.AnimatorUpdateListener createUpdater() {
        return new FeedLiveIndicatorUpdaterV1(this);
    }

    /** 标的当前宽度 */
    void applyAnimatedValue(int width) {
        View badge = mContentView.findViewById(R.id.feed_live_enter);
        ViewGroup.LayoutParams params = badge.getLayoutParams();
        // Written back through setLayoutParams so the new width triggers a layout pass.
        params.width = width;
        badge.setLayoutParams(params);
    }
}
