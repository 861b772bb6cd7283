package com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only the patch redirect that getWindowHeight uses for its window-service lookup.
 */
public final class ECBindCouponFragment$8 {
    public static ChangeQuickRedirect patch$Redirect;
}
