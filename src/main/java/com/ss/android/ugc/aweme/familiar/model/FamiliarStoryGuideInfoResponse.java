/*
 * Gson model extending BaseResponse; guide_aid and publish_count fill the two fields, which stay
 * null and 0 when absent.
 */
package com.ss.android.ugc.aweme.familiar.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.api.BaseResponse;

/**
 * 日常引导信息：引导视频 id 与用户已发日常数
 */
public class FamiliarStoryGuideInfoResponse extends BaseResponse {
    @SerializedName("guide_aid")
    public String guideAid;
    @SerializedName("publish_count")
    public int publishCount;
}
