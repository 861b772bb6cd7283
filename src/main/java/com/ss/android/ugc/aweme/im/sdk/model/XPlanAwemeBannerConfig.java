/*
 * Gson-mapped banner settings with plain getters: a background image, a logo image, body text, a
 * schema to open and a list of sub-head images.
 */
package com.ss.android.ugc.aweme.im.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.model.UrlModel;
import com.ss.android.ugc.aweme.im.service.model.ImageModel2;

import java.util.List;

/**
 * 服务端设置里的 X 计划横幅配置
 */
public class XPlanAwemeBannerConfig {
    @SerializedName("background_icon")
    ImageModel2 backgroundIcon;
    @SerializedName("logo_icon")
    ImageModel2 logoIcon;
    @SerializedName("body_text")
    String bodyText;
    @SerializedName("open_schema")
    String openSchema;
    @SerializedName("sub_head_list")
    List<UrlModel> subHeadList;

    public ImageModel2 getBackgroundIcon() {
        return backgroundIcon;
    }

    public ImageModel2 getLogoIcon() {
        return logoIcon;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getOpenSchema() {
        return openSchema;
    }

    /**
     * Returns the list object Gson built, or null when sub_head_list is absent.
     */
    public List<UrlModel> getSubHeadList() {
        return subHeadList;
    }
}
