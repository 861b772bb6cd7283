/*
 * Gson-mapped follow result: the BaseResponse fields plus follow_status as an int.
 */
package com.ss.android.ugc.aweme.feed.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.api.BaseResponse;

/**
 * 关注/取关的结果
 */
public class FollowResponse extends BaseResponse {
    @SerializedName("follow_status")
    public int followStatus;
}
