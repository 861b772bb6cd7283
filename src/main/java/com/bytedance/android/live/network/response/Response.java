package com.bytedance.android.live.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The live server's reply envelope: a status code (0 is success) and the data.
 */
public class Response<T> {
    @SerializedName("status_code")
    public int statusCode;
    @SerializedName("data")
    public T data;
}
