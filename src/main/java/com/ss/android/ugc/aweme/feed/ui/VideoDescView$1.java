package com.ss.android.ugc.aweme.feed.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 文案排版完成后：超过收起行数时，先按全部行数定高，再算出收起高度，收起并显示"展开"
 */
public final class VideoDescView$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect patchRedirect;
    final VideoDescView this$0;
    final Aweme aweme;

    VideoDescView$1(VideoDescView descView, Aweme aweme) {
        this.this$0 = descView;
        this.aweme = aweme;
    }

    @Override
    public final void onGlobalLayout() {
        this$0.descTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (this$0.getDescLineCount() <= VideoDescView.COLLAPSED_LINES) {
            this$0.expandTextView.setVisibility(View.GONE);
            return;
        }
        this$0.descTextView.post(new VideoDescLineUpdater(this));
        this$0.descTextView.post(new VideoDescHeightUpdater2(this, VideoDescView.COLLAPSED_LINES, aweme));
        this$0.descTextView.post(this$0::collapse);
    }
}
