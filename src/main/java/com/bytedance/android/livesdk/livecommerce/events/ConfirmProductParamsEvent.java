/*
 * Event for confirming product parameters: the extra map goes in first, then anchor, room,
 * commodity, carrier and coupon fields, with follow status and group_id fetched from TrackingUtils
 * when the event is built.
 */
package com.bytedance.android.livesdk.livecommerce.events;

import com.bytedance.android.livesdk.livecommerce.api2.ActivityInfo;

import java.util.Map;

public final class ConfirmProductParamsEvent extends BaseLiveEvent {
    public ConfirmProductParamsEvent(String anchorId, String roomId, String commodityId, String commodityType, String carrierType, String couponId, Map<String, String> extra, String productActivityType, ActivityInfo tag) {
        super("livesdk_confirm_product_params");
        addParam(extra);
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
        addParam("commodity_id", commodityId);
        addParam("commodity_type", commodityType);
        addParam("carrier_type", carrierType);
        addParam("follow_status", TrackingUtils.getFollowStatus());
        addParam("coupon_id", couponId);
        addParam("group_id", TrackingUtils.getTrackingValue("group_id"));
        // Tag fields are added only when a tag is passed; product_activity_type is always added
        // after them.
        if (tag != null) {
            addParam("ecom_tag_activity_id", tag.getActivityId());
            addParam("ecom_tag_activity_type", tag.getActivityType());
        }
        addParam("product_activity_type", productActivityType);
    }
}
