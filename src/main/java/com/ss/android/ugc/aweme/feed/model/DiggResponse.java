/*
 * Gson-mapped digg result that adds is_digg as an int flag and digg_count as a long to the
 * BaseResponse fields.
 */
package com.ss.android.ugc.aweme.feed.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.api.BaseResponse;

/**
 * 点赞/取消点赞的结果
 */
public class DiggResponse extends BaseResponse {
    @SerializedName("is_digg")
    public int isDigg;
    @SerializedName("digg_count")
    public long diggCount;
}
