/*
 * Holds the merch_picker_url setting that Gson fills; getMerchPickerUrl returns it or throws
 * NullValueException when the key was missing or null.
 */
package com.ss.android.ugc.aweme.global.config.settings.pojo;

import com.bytedance.ies.NullValueException;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShopLiveConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("merch_picker_url")
    private String merchPickerUrl;

    /**
     * A result from an installed patch is returned ahead of the field; the field is read only when
     * no patch applies.
     */
    public String getMerchPickerUrl() throws NullValueException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 114102);
        if (result.isSupported) {
            return (String) result.result;
        }
        String str = this.merchPickerUrl;
        if (str != null) {
            return str;
        }
        throw new NullValueException();
    }
}
