/*
 * Gson response holding a list of campaigns plus the server time as a long.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampaignResponse extends BaseResponse2 {

    @SerializedName("campaigns")
    public List<Campaign> campaigns;

    @SerializedName("server_time")
    public long serverTime;
}
