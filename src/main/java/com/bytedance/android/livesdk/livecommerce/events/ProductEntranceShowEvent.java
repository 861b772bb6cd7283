/*
 * Product entrance show event with anchor, room and carrier type, plus follow_status from
 * BaseProductEvent.
 */
package com.bytedance.android.livesdk.livecommerce.events;

import java.util.Map;

public final class ProductEntranceShowEvent extends BaseProductEvent {
    public ProductEntranceShowEvent(String anchorId, String roomId, String carrierType) {
        super("livesdk_product_entrance_show");
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
        addParam("carrier_type", carrierType);
    }

    /**
     * Chaining helper: appends extra and commodity fields, then returns the same event.
     */
    public final ProductEntranceShowEvent withCommodity(String commodityId, String commodityType, Map<String, String> extra) {
        addParam(extra);
        addParam("commodity_id", commodityId);
        addParam("commodity_type", commodityType);
        return this;
    }
}
