/*
 * Product show event built from ids, labels, duration and sell score, with follow_status from
 * BaseProductEvent.
 */
package com.bytedance.android.livesdk.livecommerce.events;

import com.bytedance.android.livesdk.livecommerce.api2.ActivityInfo;

import java.util.Map;

public final class ShowProductEvent extends BaseProductEvent {
    public ShowProductEvent(Map<String, String> extra, String anchorId, String roomId, String commodityId, String productId, String commodityType, String carrierType, String productLabel, String duration, ActivityInfo tag, String productActivityType, String authorSellScore) {
        super("livesdk_show_product");
        // The caller's extra map goes in before the fixed keys.
        addParam(extra);
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
        addParam("product_id", productId);
        addParam("commodity_id", commodityId);
        addParam("commodity_type", commodityType);
        addParam("carrier_type", carrierType);
        addParam("product_label", productLabel);
        addParam("duration", duration);
        // Activity tag fields appear only for a non-null tag.
        if (tag != null) {
            addParam("ecom_tag_activity_id", tag.getActivityId());
            addParam("ecom_tag_activity_type", tag.getActivityType());
        }
        addParam("product_activity_type", productActivityType);
        addParam("author_sell_score", authorSellScore);
    }

    /**
     * Short form that sends no tag and a null authorSellScore; extra comes first in both parameter
     * lists.
     */
    public ShowProductEvent(Map<String, String> extra, String anchorId, String roomId, String commodityId, String productId, String commodityType, String carrierType, String productLabel, String duration, String productActivityType) {
        this(extra, anchorId, roomId, commodityId, productId, commodityType, carrierType, productLabel, duration, null, productActivityType, null);
    }
}
