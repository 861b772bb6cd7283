package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

/**
 * The e-commerce backend's reply status: 0 is success.
 */
public class BaseResponse2 {
    @SerializedName("status_code")
    public int statusCode;
    @SerializedName("status_msg")
    public String statusMessage;
}
