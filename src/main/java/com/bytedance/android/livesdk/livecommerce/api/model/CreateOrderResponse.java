package com.bytedance.android.livesdk.livecommerce.api.model;

import com.bytedance.android.livesdk.livecommerce.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

/**
 * An order placed for a product: its id, total in cents and payment state (unpaid until paid).
 */
public class CreateOrderResponse extends BaseResponse2 {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("total_price")
    public int totalPrice;
    @SerializedName("pay_status")
    public String payStatus;
}
