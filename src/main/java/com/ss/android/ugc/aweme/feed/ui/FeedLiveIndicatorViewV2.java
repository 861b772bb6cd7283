/*
 * Adds a live arrow to the expanding badge, shown before each expansion and hidden by
 * resetPlayState, and swaps in FeedLiveIndicatorUpdaterV2 for the per-frame update. The arrow and
 * the inherited divider are stored in fields at each onLiveShow.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.R;

/**
 * 直播标 V2：同 V1 展开，"直播中"文字、箭头和分隔线随展开淡入
 */
public class FeedLiveIndicatorViewV2 extends FeedLiveIndicatorViewV1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    View mLivingArrow;
    View mDivider;

    public FeedLiveIndicatorViewV2(View view) {
        super(view);
    }

    @Override
    public void onLiveShow() {
        mLivingArrow = mContentView.findViewById(R.id.feed_live_arrow);
        // divider comes from the parent class and is copied here on every show.
        mDivider = divider;
        mLivingArrow.setVisibility(View.VISIBLE);
        // Runs after the arrow is made visible, so super.onLiveShow measures the badge with the
        // arrow showing.
        super.onLiveShow();
    }

    /** 停播时收起箭头，下次展开再出现 */
    @Override
    public void resetPlayState() {
        super.resetPlayState();
        if (mLivingArrow != null) {
            mLivingArrow.setVisibility(View.GONE);
        }
    }

    @Override
    ValueAnimator.AnimatorUpdateListener createUpdater() {
        return new FeedLiveIndicatorUpdaterV2(this);
    }
}
