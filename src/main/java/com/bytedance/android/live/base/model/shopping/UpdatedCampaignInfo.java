package com.bytedance.android.live.base.model.shopping;

import com.google.gson.annotations.SerializedName;

/**
 * A product's flash-sale campaign as a live room message updates it; times in seconds.
 */
public class UpdatedCampaignInfo {
    @SerializedName("is_valid")
    public boolean isValid;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("label")
    public String label;
}
