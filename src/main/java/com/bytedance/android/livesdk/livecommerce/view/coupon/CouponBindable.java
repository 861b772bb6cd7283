/*
 * Lets a coupon view fill its contents from a single CouponInfo.
 */
package com.bytedance.android.livesdk.livecommerce.view.coupon;

import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;

public interface CouponBindable {

    void bindCoupon(CouponInfo coupon);
}
