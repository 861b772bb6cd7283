/*
 * Gson model for a server image: one uri plus its candidate URLs. It is Serializable, so it can be
 * put into Bundles and Intents.
 */
package com.ss.android.ugc.aweme.im.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * IM 服务端下发的图片：uri 与可用地址
 */
public class ImageModel2 implements Serializable {
    @SerializedName("uri")
    public String uri;
    /**
     * Null when the JSON has no url_list.
     */
    @SerializedName("url_list")
    public List<String> urlList;
}
