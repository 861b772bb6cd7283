package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

/**
 * Stock and price of one spec combination; prices are in cents.
 */
public class SkuStock {
    @SerializedName("sku_id")
    public String skuId;
    @SerializedName("stock_num")
    public int stockNum;
    @SerializedName("price")
    public int price;
    @SerializedName("coupon_price")
    public int couponPrice;
    @SerializedName("limit_count")
    public int limitCount;
}
