package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a viewer's "buy" in the product list: skip 1 goes straight to the order page
 * (orderUrl), otherwise the SKU sheet opens.
 */
public class ConfirmResponse extends BaseResponse2 {
    @SerializedName("skip")
    public int skip;
    @SerializedName("order_url")
    public String orderUrl;
}
