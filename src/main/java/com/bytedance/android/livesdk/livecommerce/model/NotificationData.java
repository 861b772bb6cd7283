package com.bytedance.android.livesdk.livecommerce.model;

import com.google.gson.annotations.SerializedName;

/**
 * A promotion's notice line (e.g. restock or flash-sale start) shown with it.
 */
public class NotificationData {
    @SerializedName("text")
    public String text;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
}
