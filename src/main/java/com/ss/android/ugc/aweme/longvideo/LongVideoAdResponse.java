/*
 * Gson fills these fields from the data and videos keys. A missing key leaves its field null, so
 * callers must check both levels before use.
 */
package com.ss.android.ugc.aweme.longvideo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 贴片广告回包：data.videos 为按播放顺序排列的广告视频
 */
public class LongVideoAdResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("videos")
        public List<LongVideoItem> videos;
    }
}
