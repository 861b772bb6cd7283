package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only the patch redirect that is checked before ECWebFragment loads its URL.
 */
public final class ECWebFragment$1 {
    public static ChangeQuickRedirect quickRedirect;
}
