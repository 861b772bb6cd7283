/*
 * Gson model of a coupon's metadata: ids, validity times, apply counts and limits, amounts, shop
 * data and display text. Three helpers classify the coupon from the last decimal digit of type,
 * and each returns false unless type is positive.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

public final class Coupon {
    @SerializedName("can_continue_apply")
    public boolean canContinueApply;
    @SerializedName("coupon_meta_id")
    public String couponMetaId;
    /**
     * startTime and expireTime are Strings here, unlike the long times in Campaign.
     */
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("expire_time")
    public String expireTime;
    @SerializedName("has_applied")
    public int hasApplied;
    @SerializedName("is_show")
    public int isShow;
    @SerializedName("left_amount")
    public int leftAmount;
    @SerializedName("live_coupon_status")
    public int liveCouponStatus;
    @SerializedName("max_apply_times")
    public int maxApplyTimes;
    @SerializedName("coupon_source")
    public int couponSource;
    // the last decimal digit of a positive type selects the coupon kind
    @SerializedName("type")
    public int type;
    @SerializedName("discount")
    public double discount;
    @SerializedName("credit")
    public int credit;
    @SerializedName("shop_id")
    public String shopId;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("total_amount")
    public int totalAmount;
    @SerializedName("type_string")
    public String typeString;
    @SerializedName("threshold")
    public int threshold;
    @SerializedName("period_type")
    public int periodType;
    @SerializedName("valid_period")
    public int validPeriod;
    @SerializedName("what_coupon")
    public String whatCoupon;
    @SerializedName("status")
    public int status;

    /**
     * Fixed kind when the last digit is 1, e.g. type 21 gives 21 % 10 = 1 and returns true; type 0
     * returns false.
     */
    public final boolean isFixedType() {
        return type > 0 && type % 10 == 1;
    }

    /**
     * Percent kind when the last digit is 2, e.g. type 12 gives 2 and returns true, while 21 gives
     * 1 and returns false.
     */
    public final boolean isPercentType() {
        return type > 0 && type % 10 == 2;
    }

    /**
     * Gift kind when the last digit is 3, e.g. 103 gives 3; a type ending in 0 or 4 to 9 matches
     * none of the three helpers.
     */
    public final boolean isGiftType() {
        return type > 0 && type % 10 == 3;
    }
}
