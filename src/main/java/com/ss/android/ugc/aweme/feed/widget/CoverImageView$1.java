package com.ss.android.ugc.aweme.feed.widget;

import com.meituan.robust.ChangeQuickRedirect;

public final class CoverImageView$1 {
    /**
     * Only holder of the redirect consulted in CoverImageView.onDetachedFromWindow.
     */
    public static ChangeQuickRedirect patchRedirect;
}
