/*
 * Gson-mapped response holding a data list of DataItem entries and a biz_extra list, on top of the
 * BaseResponse fields. getDxData walks the data list in order. It returns the DX banner payload of
 * the first item whose btype marks it as DX, or null when CollectionUtils reports the list empty
 * or no item matches.
 */
package com.ss.android.ugc.aweme.im.sdk.model;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.base.api.BaseResponse;

import java.util.List;

public class ImDataResponse extends BaseResponse {
    public static ChangeQuickRedirect quickRedirect;
    @SerializedName("biz_extra")
    public List<RtcVibrator> bizExtra;
    @SerializedName("data")
    public List<DataItem> items;

    public final DxBannerData getDxData() {
        // When a Robust hot patch registered in quickRedirect supports this method, the patch's
        // result is returned instead of the lookup below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 121962);
        if (proxy.isSupported) {
            return (DxBannerData) proxy.result;
        } else if (CollectionUtils.isEmpty(this.items)) {
            return null;
        } else {
            for (DataItem dataItem : this.items) {
                // Only the first match counts. For example, btypes [other, DX, DX] return the
                // second item's dxData, which is null if that item had no dx_data.
                if (dataItem.bizType == SystemServiceLocator.TYPE_DX) {
                    return dataItem.dxData;
                }
            }
            return null;
        }
    }
}
