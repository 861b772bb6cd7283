package com.ss.android.ugc.aweme.feed.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.model.UrlModel;

import java.io.Serializable;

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
}
