/*
 * Gson-mapped entrance style, read-only after parsing because all four fields are private with
 * getters only. textColor keeps the raw text_color string.
 */
package com.ss.android.ugc.aweme.feed.model.search;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.model.UrlModel;

import java.io.Serializable;

/**
 * 视频上视觉搜索入口的样式：图标、文字颜色、标题、副标题
 */
public class VisionSearch implements Serializable {
    @SerializedName("icon_url")
    private UrlModel iconUrl;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("title")
    private String title;
    @SerializedName("sub_title")
    private String subTitle;

    public UrlModel getIconUrl() {
        return iconUrl;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
