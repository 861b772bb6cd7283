package com.bytedance.android.livesdk.livecommerce.api.model;

import com.bytedance.android.livesdk.livecommerce.api2.BaseResponse2;
import com.bytedance.android.livesdk.livecommerce.api2.Promotion;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One promotion's details, with its pictures.
 */
public class PromotionDetailResponse extends BaseResponse2 {
    @SerializedName("promotion")
    public Promotion promotion;
    @SerializedName("images")
    public List<String> images;
}
