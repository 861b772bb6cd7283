package com.ss.android.ugc.aweme.base.ui;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only the patch slot checked in SmartRoundImageView.onDetachedFromWindow.
 */
public final class SmartRoundImageView$1 {
    public static ChangeQuickRedirect changeQuickRedirect;
}
