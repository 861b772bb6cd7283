package com.bytedance.android.livesdk.livecommerce.api.model;

import com.bytedance.android.livesdk.livecommerce.api2.SkuGroup;
import com.bytedance.android.livesdk.livecommerce.api2.SkuStock;
import com.bytedance.android.livesdk.livecommerce.api2.BaseResponse2;
import com.bytedance.android.livesdk.livecommerce.api2.Promotion;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One promotion's details, with its pictures.
 */
public class PromotionDetailResponse extends BaseResponse2 {
    @SerializedName("promotion")
    public Promotion promotion;
    @SerializedName("images")
    public List<String> images;
    /** The product's spec dimensions and the stock and price of each combination (keys: choice ids joined by ";"). */
    @SerializedName("sku_groups")
    public List<SkuGroup> skuGroups;
    @SerializedName("sku_stocks")
    public java.util.Map<String, SkuStock> skuStocks;
}
