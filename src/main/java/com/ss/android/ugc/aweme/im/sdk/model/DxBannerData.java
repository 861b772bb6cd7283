/*
 * Banner payload for the DX item, filled either by Gson from a dx_data object or by fromConfig
 * from a local banner config. Icons come in pairs: a plain field and a Wh field. fromConfig sets
 * the plain pair in night mode and the Wh pair otherwise, so a reader must check the pair that
 * matches the current mode. Icon fields are package-private and are read through the getters.
 */
package com.ss.android.ugc.aweme.im.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.base.model.UrlModel;
import com.ss.android.ugc.aweme.im.sdk.host.ShareDownloadHost;
import com.ss.android.ugc.aweme.im.service.model.ImageModel2;

import java.util.List;

public final class DxBannerData {
    public static ChangeQuickRedirect quickRedirect;
    @SerializedName("background_icon")
    ImageModel2 backgroundIcon;
    @SerializedName("background_icon_wh")
    ImageModel2 backgroundIconWh;
    /**
     * Starts as the empty string, so a Gson parse of JSON without body_text keeps a non-null
     * value; fromConfig overwrites it with whatever the config returns.
     */
    @SerializedName("body_text")
    public String bodyText = "";
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("extra_icon_1")
    ImageModel2 extraIcon1;
    @SerializedName("extra_icon_1_wh")
    ImageModel2 extraIcon1Wh;
    @SerializedName("extra_str_1")
    public String extraStr1;
    @SerializedName("hit_interactive_ploter")
    public boolean hitInteractivePloter;
    @SerializedName("logo_icon")
    ImageModel2 logoIcon;
    @SerializedName("logo_icon_wh")
    ImageModel2 logoIconWh;
    /**
     * Both discard-day counts stay 0 when the JSON omits them, and fromConfig never sets them.
     */
    @SerializedName("new_user_discard_days")
    public int newUserDiscardDays;
    @SerializedName("open_schema")
    public String openSchema = "";
    @SerializedName("past_user_discard_days")
    public int pastUserDiscardDays;
    @SerializedName("sub_head_list")
    public List<UrlModel> subHeadList;

    public final ImageModel2 getBackgroundIcon() {
        return this.backgroundIcon;
    }

    public final ImageModel2 getBackgroundIconWh() {
        return this.backgroundIconWh;
    }

    public final ImageModel2 getLogoIcon() {
        return this.logoIcon;
    }

    public final ImageModel2 getLogoIconWh() {
        return this.logoIconWh;
    }

    public final ImageModel2 getExtraIcon1() {
        return this.extraIcon1;
    }

    public final ImageModel2 getExtraIcon1Wh() {
        return this.extraIcon1Wh;
    }

    /**
     * Builds a banner from a local config instead of server JSON. It copies only the icon pair for
     * the current mode, the body text, the schema and the sub-head list. Button text, the extra
     * icons, extraStr1, the discard days and hitInteractivePloter keep their defaults (null, 0 or
     * false).
     */
    public static DxBannerData fromConfig(XPlanAwemeBannerConfig xPlanAwemeBannerConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{xPlanAwemeBannerConfig}, null, quickRedirect, true, 121959);
        if (proxy.isSupported) {
            return (DxBannerData) proxy.result;
        }
        DxBannerData dxBannerData = new DxBannerData();
        // For example, in night mode backgroundIcon gets the config image and getBackgroundIconWh
        // returns null; in day mode the two are swapped.
        if (ShareDownloadHost.getInstance().getHostProxy().isNightMode()) {
            dxBannerData.backgroundIcon = xPlanAwemeBannerConfig.getBackgroundIcon();
            dxBannerData.logoIcon = xPlanAwemeBannerConfig.getLogoIcon();
        } else {
            dxBannerData.backgroundIconWh = xPlanAwemeBannerConfig.getBackgroundIcon();
            dxBannerData.logoIconWh = xPlanAwemeBannerConfig.getLogoIcon();
        }
        dxBannerData.bodyText = xPlanAwemeBannerConfig.getBodyText();
        dxBannerData.openSchema = xPlanAwemeBannerConfig.getOpenSchema();
        dxBannerData.subHeadList = xPlanAwemeBannerConfig.getSubHeadList();
        return dxBannerData;
    }
}
