package com.ss.android.ugc.aweme.feed.widget;

import com.meituan.robust.ChangeQuickRedirect;

public final class DiggAnimationView$3 {
    /**
     * Only holder of the redirect consulted in DiggAnimationView.onDetachedFromWindow.
     */
    public static ChangeQuickRedirect patchRedirect;
}
