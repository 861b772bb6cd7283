/*
 * Gson-mapped video data read through getters. duration, drmTokenAuth and sourceId are the only
 * fields that can be set after parsing. sourceId has no @SerializedName and is matched under its
 * own field name.
 */
package com.ss.android.ugc.aweme.feed.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.model.UrlModel;
import com.ss.android.ugc.aweme.feed.model.video.PlayTokenAuth;

import java.io.Serializable;
import java.util.List;

/**
 * 视频：播放地址、封面与时长（毫秒）
 */
public class Video implements Serializable {
    @SerializedName("play_addr")
    UrlModel playAddr;
    @SerializedName("cover")
    UrlModel cover;
    @SerializedName("origin_cover")
    UrlModel originCover;
    @SerializedName("duration")
    long duration;
    @SerializedName("vid")
    String videoId;
    @SerializedName("drm_token_auth")
    PlayTokenAuth drmTokenAuth;
    /**
     * Null when the response has no bit_rate; it is not replaced with an empty list.
     */
    @SerializedName("bit_rate")
    List<BitRate> bitRates;
    String sourceId;

    public UrlModel getPlayAddr() {
        return playAddr;
    }

    public UrlModel getCover() {
        return cover;
    }

    public UrlModel getOriginCover() {
        return originCover;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public PlayTokenAuth getDrmTokenAuth() {
        return drmTokenAuth;
    }

    public void setDrmTokenAuth(PlayTokenAuth drmTokenAuth) {
        this.drmTokenAuth = drmTokenAuth;
    }

    public List<BitRate> getBitRates() {
        return bitRates;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * 一档清晰度：清晰度名（如 "720p"）与该档码率
     */
    public static class BitRate implements Serializable {
        /**
         * Both values are read-only after parsing, since BitRate has getters only.
         */
        @SerializedName("definition")
        String definition;
        @SerializedName("bit_rate")
        int bitRate;

        public String getDefinition() {
            return definition;
        }

        public int getBitRate() {
            return bitRate;
        }
    }
}
