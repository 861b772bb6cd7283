package com.bytedance.android.livesdk.livecommerce.model;

import com.google.gson.annotations.SerializedName;

/**
 * A shop coupon as the e-commerce backend sends it. status: 0 not yet distributed, 1 ended.
 */
public class CouponInfo {
    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;
    /** 1: the price is an amount off (priceValue), otherwise priceText is shown as is. */
    @SerializedName("price_type")
    public int priceType;
    @SerializedName("price_text")
    public String priceText;
    @SerializedName("price_value")
    public String priceValue;
    @SerializedName("description")
    public String description;
    @SerializedName("total_count")
    public String totalCount;
    @SerializedName("remaining_count")
    public int remainingCount;
    @SerializedName("status")
    public int status;
    @SerializedName("distributable")
    public boolean distributable;
    @SerializedName("meta_id")
    public String metaId;
    @SerializedName("shop_id")
    public String shopId;
    @SerializedName("self_shop")
    public int selfShop;
    /** 1 while the coupon is shown to the room's viewers. */
    @SerializedName("is_show")
    public int isShow;
    @SerializedName("coupon_type")
    public int couponType;
}
