/*
 * Stop-send-coupons event with coupon, anchor and room ids and the coupon type, the same fields as
 * SendCouponsEvent.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class StopSendCouponsEvent extends BaseLiveEvent {
    public StopSendCouponsEvent(String couponId, String anchorId, String roomId, int couponType) {
        super("livesdk_stop_send_coupons");
        addParam("coupon_id", couponId);
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
        addParam("coupon_type", couponType);
    }
}
