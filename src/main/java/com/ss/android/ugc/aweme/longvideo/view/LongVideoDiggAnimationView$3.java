package com.ss.android.ugc.aweme.longvideo.view;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only the Robust redirect for the static hook in onDetachedFromWindow.
 */
public final class LongVideoDiggAnimationView$3 {
    public static ChangeQuickRedirect patchRedirect;
}
