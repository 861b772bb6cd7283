package com.ss.android.ugc.aweme.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 广告视频的投放信息
 */
public class AwemeRawAd implements Serializable {
    @SerializedName("log_extra")
    String logExtra;
    @SerializedName("creative_id")
    Long creativeId;
    @SerializedName("web_url")
    String webUrl;
    @SerializedName("ad_id")
    Long adId;

    public String getLogExtra() {
        return logExtra;
    }

    public Long getCreativeId() {
        return creativeId;
    }

    public String getCreativeIdStr() {
        return creativeId == null ? "" : String.valueOf(creativeId);
    }

    public String getWebUrl() {
        return webUrl;
    }

    public Long getAdId() {
        return adId;
    }
}
