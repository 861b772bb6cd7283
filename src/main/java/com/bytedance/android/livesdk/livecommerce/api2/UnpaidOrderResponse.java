/*
 * Gson response carrying an unpaid order's id and the orders link.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

public class UnpaidOrderResponse extends BaseResponse2 {

    @SerializedName("unpaid_order_id")
    public String unpaidOrderId; // 订单id
    @SerializedName("orders_url")
    public String ordersUrl;

}
