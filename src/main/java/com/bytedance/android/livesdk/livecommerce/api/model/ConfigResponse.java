package com.bytedance.android.livesdk.livecommerce.api.model;

import com.bytedance.android.livesdk.livecommerce.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The live shopping switches of the backend (e.g. whether coupons or flash sales are on).
 */
public class ConfigResponse extends BaseResponse2 {
    @SerializedName("data")
    public Map<String, String> config;
}
