package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Has no members except the redirect field.
 */
public final class LiveRoomCouponListFragment$20 {

    public static ChangeQuickRedirect changeQuickRedirect;
}
