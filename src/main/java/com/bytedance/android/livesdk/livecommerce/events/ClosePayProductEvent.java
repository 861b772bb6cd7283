/*
 * Tracks closing the pay-product view, tagging the order id with its anchor and room ids.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class ClosePayProductEvent extends BaseLiveEvent {
    public ClosePayProductEvent(String orderId, String anchorId, String roomId) {
        super("livesdk_close_pay_product");
        addParam("order_id", orderId);
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
    }
}
