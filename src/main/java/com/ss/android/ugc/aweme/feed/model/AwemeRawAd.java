/*
 * Gson-mapped ad delivery data, read-only after parsing. creativeId and adId are boxed Longs, so a
 * missing key stays null instead of becoming 0.
 */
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
    /** live_link 直播间链接广告，dou_plus DOU+ 推广，live 直播广告 */
    @SerializedName("type")
    String type;
    /** 第 n 位为 1 表示第 n 种元素不展示 */
    @SerializedName("hide_flags")
    int hideFlags;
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
        // Returns "" for a null id, else the decimal text, for example 8812 becomes "8812".
        return creativeId == null ? "" : String.valueOf(creativeId);
    }

    public String getType() {
        return type;
    }

    public int getHideFlags() {
        return hideFlags;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public Long getAdId() {
        return adId;
    }
}
