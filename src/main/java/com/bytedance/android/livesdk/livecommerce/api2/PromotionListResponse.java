/*
 * Gson response with a list of promotions plus an extra parameter string.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionListResponse extends BaseResponse2 {
    @SerializedName("promotions")
    public List<Promotion> promotions;

    @SerializedName("extra_param")
    public String extraParam;
}
