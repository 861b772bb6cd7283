/*
 * Builds the add-coupon tracking event with room, coupon and shop ids; selfShop is sent as text,
 * so 1 becomes "1".
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class AddCouponEvent extends BaseLiveEvent {
    public AddCouponEvent(String roomId, String couponId, String shopId, int selfShop) {
        super("livesdk_add_coupon");
        addParam("room_id", roomId);
        addParam("coupon_id", couponId);
        addParam("shop_id", shopId);
        addParam("self_shop", String.valueOf(selfShop));
    }
}
