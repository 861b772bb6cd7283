package com.ss.android.ugc.aweme.commercialize.loft.longvideo;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only the patch redirect that onDetachedFromWindow checks before detaching.
 */
public final class LongVideoDiggAnimationView$3 {
    public static ChangeQuickRedirect patchRedirect;
}
