package com.ss.android.ugc.aweme.feed.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 文案排版完成后：超过收起行数时，先按全部行数定高，再按行数比例算出收起高度，收起并显示"展开"
 */
public final class OriginVideoDescView$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OriginVideoDescView this$0;
    final Aweme aweme;

    OriginVideoDescView$1(OriginVideoDescView descView, Aweme aweme) {
        this.this$0 = descView;
        this.aweme = aweme;
    }

    @Override
    public final void onGlobalLayout() {
        this$0.descTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (this$0.getDescLineCount() <= OriginVideoDescView.COLLAPSED_LINES) {
            this$0.expandTextView.setVisibility(View.GONE);
            return;
        }
        this$0.descTextView.post(new OriginVideoDescLinesTask(this));
        this$0.descTextView.post(new OriginVideoDescLayoutTask(this, OriginVideoDescView.COLLAPSED_LINES));
        this$0.descTextView.post(this$0::collapse);
    }
}
