/*
 * Gson fills video and preadParams from their annotated keys. currentVideoSeq has no annotation,
 * so Gson would match it by its own field name, and code sets it through the setter.
 */
package com.ss.android.ugc.aweme.longvideo;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.feed.model.Video;

import java.io.Serializable;

/**
 * 长视频条目（正片或贴片广告视频）：视频、播放序号与贴片请求参数
 */
public class LongVideoItem implements Serializable {
    @SerializedName("video")
    Video video;
    @SerializedName("pread_params")
    String preadParams;
    int currentVideoSeq;

    /**
     * Leaves every field at its default; the second constructor sets the video and the pread
     * params.
     */
    public LongVideoItem() {
    }

    public LongVideoItem(Video video, String preadParams) {
        this.video = video;
        this.preadParams = preadParams;
    }

    public Video getVideo() {
        return video;
    }

    public String getPreadParams() {
        return preadParams;
    }

    public int getCurrentVideoSeq() {
        return currentVideoSeq;
    }

    public void setCurrentVideoSeq(int currentVideoSeq) {
        this.currentVideoSeq = currentVideoSeq;
    }
}
