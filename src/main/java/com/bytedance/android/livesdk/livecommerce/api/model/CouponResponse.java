package com.bytedance.android.livesdk.livecommerce.api.model;

import com.bytedance.android.livesdk.livecommerce.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

/**
 * The coupon an order of a promoted product uses.
 */
public class CouponResponse extends BaseResponse2 {
    @SerializedName("coupon_id")
    public long couponId;
}
