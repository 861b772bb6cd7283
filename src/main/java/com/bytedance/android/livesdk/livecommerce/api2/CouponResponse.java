package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to claiming a product coupon: whether the viewer can claim it again.
 */
public class CouponResponse extends BaseResponse2 {
    @SerializedName("can_apply")
    public boolean canApply;

    public boolean getCanApply() {
        return canApply;
    }
}
