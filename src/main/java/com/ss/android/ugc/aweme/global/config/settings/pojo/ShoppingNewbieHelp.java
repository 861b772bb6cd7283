/*
 * Holds the shop_url setting that Gson fills; getShopUrl returns it or throws NullValueException
 * when the key was missing or null.
 */
package com.ss.android.ugc.aweme.global.config.settings.pojo;

import com.bytedance.ies.NullValueException;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShoppingNewbieHelp {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("shop_url")
    private String shopUrl;

    /**
     * Callers must handle the checked exception, because an absent URL is reported by throwing
     * rather than by returning null.
     */
    public String getShopUrl() throws NullValueException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 114115);
        if (result.isSupported) {
            return (String) result.result;
        }
        String str = this.shopUrl;
        if (str != null) {
            return str;
        }
        throw new NullValueException();
    }
}
