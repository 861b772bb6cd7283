/*
 * Event for showing the product parameter detail: the extra map goes in first, then anchor, room,
 * commodity and carrier fields, follow status read from TrackingUtils, and the activity type.
 */
package com.bytedance.android.livesdk.livecommerce.events;

import android.text.TextUtils;

import com.bytedance.android.livesdk.livecommerce.api2.ActivityInfo;

import java.util.Map;

public final class ShowProductParamsDetailEvent extends BaseLiveEvent {
    public ShowProductParamsDetailEvent(String anchorId, String roomId, String commodityId, String commodityType, String carrierType, String withCoupon, String productActivityType, Map<String, String> extra, ActivityInfo tag) {
        super("livesdk_show_product_params_detail");
        addParam(extra);
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
        addParam("commodity_id", commodityId);
        addParam("commodity_type", commodityType);
        addParam("carrier_type", carrierType);
        // A null or empty withCoupon is sent as "0"; any other value, such as "1", is sent as
        // given.
        addParam("with_coupon", TextUtils.isEmpty(withCoupon) ? "0" : withCoupon);
        addParam("follow_status", TrackingUtils.getFollowStatus());
        addParam("product_activity_type", productActivityType);
        // Here the tag fields come after product_activity_type, unlike in the sibling events.
        if (tag != null) {
            addParam("ecom_tag_activity_id", tag.getActivityId());
            addParam("ecom_tag_activity_type", tag.getActivityType());
        }
    }
}
