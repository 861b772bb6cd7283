package com.ss.android.ugc.aweme.account.base.widget;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only the patch redirect that ScaleImageView's detach checks as a static proxy.
 */
public final class ScaleImageView$1 {
    public static ChangeQuickRedirect changeQuickRedirect;
}
