/*
 * Send-coupons event with coupon, anchor and room ids; couponType is passed to addParam as an int,
 * unconverted.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class SendCouponsEvent extends BaseLiveEvent {
    public SendCouponsEvent(String couponId, String anchorId, String roomId, int couponType) {
        super("livesdk_send_coupons");
        addParam("coupon_id", couponId);
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
        addParam("coupon_type", couponType);
    }
}
