/*
 * Product click event with one full constructor and three shorter ones that delegate to it with
 * fixed defaults; follow_status comes from BaseProductEvent.
 */
package com.bytedance.android.livesdk.livecommerce.events;

import android.text.TextUtils;

import com.bytedance.android.livesdk.livecommerce.api2.ActivityInfo;

import java.util.Map;

public final class ClickProductEvent extends BaseProductEvent {
    /**
     * Full form: extra goes in first, then ids and labels, with tag fields only for a non-null
     * tag. A null or empty withCoupon is sent as "0", while a value such as "1" passes through
     * unchanged.
     */
    public ClickProductEvent(String anchorId, String roomId, String commodityId, String productId, String commodityType, String carrierType, String productLabel, String duration, String destination, String clickArea, String withCoupon, String productActivityType, Map<String, String> extra, ActivityInfo tag, String authorSellScore) {
        super("livesdk_click_product");
        addParam(extra);
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
        addParam("product_id", productId);
        addParam("commodity_id", commodityId);
        addParam("commodity_type", commodityType);
        addParam("carrier_type", carrierType);
        addParam("product_label", productLabel);
        addParam("duration", duration);
        addParam("destination", destination);
        addParam("click_area", clickArea);
        addParam("with_coupon", TextUtils.isEmpty(withCoupon) ? "0" : withCoupon);
        if (tag != null) {
            addParam("ecom_tag_activity_id", tag.getActivityId());
            addParam("ecom_tag_activity_type", tag.getActivityType());
        }
        addParam("product_activity_type", productActivityType);
        addParam("author_sell_score", authorSellScore);
    }

    /**
     * The argument order differs from the full constructor: productActivityType comes before
     * clickArea. Destination becomes an empty string, withCoupon becomes "0" and authorSellScore
     * becomes null.
     */
    public ClickProductEvent(String anchorId, String roomId, String commodityId, String productId, String commodityType, String carrierType, String productLabel, String duration, String productActivityType, String clickArea, Map<String, String> extra, ActivityInfo tag) {
        this(anchorId, roomId, commodityId, productId, commodityType, carrierType, productLabel, duration, "", clickArea, "0", productActivityType, extra, tag, null);
    }

    /**
     * Same as the tagged variant below, with tag set to null, so no activity tag keys are added.
     */
    public ClickProductEvent(String anchorId, String roomId, String commodityId, String productId, String commodityType, String carrierType, String productLabel, String duration, String productActivityType, Map<String, String> extra) {
        this(anchorId, roomId, commodityId, productId, commodityType, carrierType, productLabel, duration, productActivityType, extra, null);
    }

    /**
     * Fills destination and clickArea with empty strings, withCoupon with "0" and authorSellScore
     * with null.
     */
    public ClickProductEvent(String anchorId, String roomId, String commodityId, String productId, String commodityType, String carrierType, String productLabel, String duration, String productActivityType, Map<String, String> extra, ActivityInfo tag) {
        this(anchorId, roomId, commodityId, productId, commodityType, carrierType, productLabel, duration, "", "", "0", productActivityType, extra, tag, null);
    }
}
