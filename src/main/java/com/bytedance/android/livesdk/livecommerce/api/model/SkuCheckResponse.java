package com.bytedance.android.livesdk.livecommerce.api.model;

import com.bytedance.android.livesdk.livecommerce.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to checking a SKU before an order: on success, the order page of the checked SKU.
 */
public class SkuCheckResponse extends BaseResponse2 {
    @SerializedName("order_url")
    public String skuId;
}
