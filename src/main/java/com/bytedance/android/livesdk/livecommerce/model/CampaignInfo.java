package com.bytedance.android.livesdk.livecommerce.model;

import com.google.gson.annotations.SerializedName;

/**
 * A price campaign (e.g. flash sale) of a promotion: its price text and time window, in milliseconds.
 */
public class CampaignInfo {
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("price_text")
    public String priceText;
}
