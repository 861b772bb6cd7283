/*
 * Send-coupons duration event; couponType is passed as an int, duration as text (1500 becomes
 * "1500"), and type is fixed to "stop".
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class SendCouponsDurationEvent extends BaseLiveEvent {
    public SendCouponsDurationEvent(String couponId, String anchorId, String roomId, int couponType, long duration) {
        super("livesdk_send_coupons_duration");
        addParam("coupon_id", couponId);
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
        addParam("coupon_type", couponType);
        addParam("duration", String.valueOf(duration));
        addParam("type", "stop");
    }
}
