/*
 * Gson-mapped banner content shared by several DataItem payloads: a background image, title, body
 * text, button label, content type and a schema string.
 */
package com.ss.android.ugc.aweme.im.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.im.service.model.ImageModel2;

public final class BannerInfo {
    @SerializedName("background")
    public ImageModel2 background;
    @SerializedName("banner_text")
    public String bannerText;
    @SerializedName("banner_title")
    public String bannerTitle;
    @SerializedName("button_msg")
    public String buttonMsg;
    @SerializedName("content_type")
    public String contentType;
    @SerializedName("open_schema")
    public String openSchema;
}
