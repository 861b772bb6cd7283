package com.bytedance.android.live.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An image as the live server sends it: the same picture under several URLs, tried in order.
 */
public class ImageModel {
    @SerializedName("uri")
    public String uri;
    @SerializedName("url_list")
    public List<String> urls;

    public ImageModel() {
    }

    public ImageModel(String uri, List<String> urls) {
        this.uri = uri;
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }
}
