/*
 * Gson model of one campaign tied to a promotion: picture, int price, display labels, start and
 * end times and a per-user limit, each mapped from a snake_case JSON key.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

public final class Campaign {
    @SerializedName("campaign_id")
    public String campaignId;
    @SerializedName("promotion_id")
    public String promotionId;
    @SerializedName("pic")
    public String pic;
    @SerializedName("price")
    public int price;
    @SerializedName("label")
    public String label;
    @SerializedName("time_start_label")
    public String timeStartLabel;
    @SerializedName("time_end_label")
    public String timeEndLabel;
    /**
     * Start and end arrive as longs, unlike the label strings above, and CampaignResponse carries
     * a serverTime alongside them.
     */
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("user_limit")
    public int userLimit;
}
