/*
 * Gson model of an image from settings: a uri and a url list. The getters throw NullValueException
 * instead of returning null, so each caller has to handle a missing value.
 */
package com.ss.android.ugc.aweme.global.config.settings.pojo;

import com.bytedance.ies.NullValueException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson settings model of an image: uri and its urls. A missing value throws NullValueException.
 */
public class UrlModel {
    @SerializedName("uri")
    private String uri;
    @SerializedName("url_list")
    private List<String> urlList;

    /**
     * The no-argument constructor is what Gson uses; it leaves both fields null until they are
     * parsed.
     */
    public UrlModel() {
    }

    public UrlModel(String uri, List<String> urlList) {
        this.uri = uri;
        this.urlList = urlList;
    }

    /**
     * Throws when the settings had no "uri" entry.
     */
    public String getUri() throws NullValueException {
        if (uri != null) {
            return uri;
        }
        throw new NullValueException();
    }

    public List<String> getUrlList() throws NullValueException {
        if (urlList != null) {
            return urlList;
        }
        throw new NullValueException();
    }
}
