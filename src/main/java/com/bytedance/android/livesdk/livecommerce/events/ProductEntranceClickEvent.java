/*
 * Product entrance click event whose commodity details can be chained on afterwards through
 * withCommodity.
 */
package com.bytedance.android.livesdk.livecommerce.events;

import android.text.TextUtils;

import java.util.Map;

public final class ProductEntranceClickEvent extends BaseProductEvent {
    public ProductEntranceClickEvent(String anchorId, String roomId, String carrierType, String destination, String clickArea) {
        super("livesdk_product_entrance_click");
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
        addParam("carrier_type", carrierType);
        addParam("destination", destination);
        // The value "not_report" suppresses click_area; any other value, null included, is added.
        if (!TextUtils.equals(clickArea, "not_report")) {
            addParam("click_area", clickArea);
        }
    }

    /**
     * Adds extra, commodity id and type after the constructor's fields and returns this for
     * chaining.
     */
    public final ProductEntranceClickEvent withCommodity(String commodityId, String commodityType, Map<String, String> extra) {
        addParam(extra);
        addParam("commodity_id", commodityId);
        addParam("commodity_type", commodityType);
        return this;
    }
}
