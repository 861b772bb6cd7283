package com.ss.android.ugc.aweme.feed.widget;

import com.meituan.robust.ChangeQuickRedirect;

public final class LinearGradientDraweeView$1 {
    /**
     * Only holder of the redirect consulted in LinearGradientDraweeView.onDetachedFromWindow.
     */
    public static ChangeQuickRedirect patchRedirect;
}
