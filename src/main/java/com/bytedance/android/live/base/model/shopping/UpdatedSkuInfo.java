package com.bytedance.android.live.base.model.shopping;

import com.google.gson.annotations.SerializedName;

/**
 * A product's SKU stock as a live room message updates it.
 */
public class UpdatedSkuInfo {
    @SerializedName("sku_id")
    public String skuId;
}
