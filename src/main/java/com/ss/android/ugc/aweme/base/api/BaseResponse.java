/*
 * Gson maps status_code and status_msg onto public fields; a body without status_code leaves the
 * int at 0, which isSuccess reports as success.
 */
package com.ss.android.ugc.aweme.base.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 接口通用返回：status_code 为 0 表示成功
 */
public class BaseResponse implements Serializable {
    @SerializedName("status_code")
    public int status_code;
    @SerializedName("status_msg")
    public String status_msg;

    public boolean isSuccess() {
        return status_code == 0;
    }
}
