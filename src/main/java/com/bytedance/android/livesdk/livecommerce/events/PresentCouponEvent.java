/*
 * Present-coupon event with the same fields as AddCouponEvent; selfShop is converted to text, so 0
 * is sent as "0".
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class PresentCouponEvent extends BaseLiveEvent {
    public PresentCouponEvent(String roomId, String couponId, String shopId, int selfShop) {
        super("livesdk_present_coupon");
        addParam("room_id", roomId);
        addParam("coupon_id", couponId);
        addParam("shop_id", shopId);
        addParam("self_shop", String.valueOf(selfShop));
    }
}
