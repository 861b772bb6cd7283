/*
 * Gson model for one resource: a uri, a list of alternative URLs, and a width and height. Only uri
 * and urlList have setters. Width and height come from JSON and default to 0. ImageLoader and
 * SmartAvatarBorderView use only the first URL and skip a null or empty list.
 */
package com.ss.android.ugc.aweme.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 图片/视频地址：同一资源的一组 CDN 地址
 */
public class UrlModel implements Serializable {
    @SerializedName("uri")
    String uri;
    @SerializedName("url_list")
    List<String> urlList;
    @SerializedName("width")
    int width;
    @SerializedName("height")
    int height;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
