/*
 * Holds a mutable list of coupons that starts empty and has no behavior of its own.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast;

import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public final class CouponList {
    public static ChangeQuickRedirect quickRedirect;
    public List<CouponInfo> coupons = new ArrayList();
}
