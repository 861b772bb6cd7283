package com.bytedance.android.livesdk.livecommerce.api.model;

import com.bytedance.android.livesdk.livecommerce.api2.BaseResponse2;
import com.bytedance.android.livesdk.livecommerce.api2.Promotion;
import com.google.gson.annotations.SerializedName;

/**
 * The promotion card shown in the room for one promotion.
 */
public class PromotionCardResponse extends BaseResponse2 {
    @SerializedName("promotion")
    public Promotion promotion;
}
