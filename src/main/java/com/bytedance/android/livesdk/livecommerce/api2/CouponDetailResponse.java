/*
 * Gson response wrapping a single coupon's metadata under the coupon_meta key.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

public class CouponDetailResponse extends BaseResponse2 {
    @SerializedName("coupon_meta")
    public Coupon couponMeta;
}
