/*
 * Tracks a click on pay-product, tagging the order id with the anchor and room it belongs to.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class ClickPayProductEvent extends BaseLiveEvent {
    public ClickPayProductEvent(String orderId, String anchorId, String roomId) {
        super("livesdk_click_pay_product");
        addParam("order_id", orderId);
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
    }
}
