/*
 * Gson-mapped entry of a response's data list, where btype tells which payload applies.
 * ImDataResponse.getDxData reads dxData only from items whose btype equals the DX type.
 */
package com.ss.android.ugc.aweme.im.sdk.model;

import com.google.gson.annotations.SerializedName;

public final class DataItem {
    @SerializedName("ac_data")
    public BannerInfo acData;
    @SerializedName("btype")
    public int bizType;
    @SerializedName("dx_data")
    public DxBannerData dxData;
    @SerializedName("hproject_data")
    public BannerInfo hprojectData;
    @SerializedName("notice_dream_data")
    public BannerInfo noticeDreamData;
    @SerializedName("unactivated_dream_data")
    public BannerInfo unactivatedDreamData;
}
