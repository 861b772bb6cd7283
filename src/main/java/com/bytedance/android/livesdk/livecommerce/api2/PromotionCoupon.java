package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

/**
 * A coupon that applies to a promotion.
 */
public class PromotionCoupon {
    @SerializedName("meta_id")
    public String metaId;
    @SerializedName("title")
    public String title;
    @SerializedName("price_text")
    public String priceText;
}
