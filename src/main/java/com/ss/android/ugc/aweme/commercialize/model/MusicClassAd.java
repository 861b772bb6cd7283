/*
 * Gson-mapped ad slot for the music category page, read from id and web_url, and serializable.
 */
package com.ss.android.ugc.aweme.commercialize.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 音乐分类页里的广告位
 */
public class MusicClassAd implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("web_url")
    public String webUrl;
}
