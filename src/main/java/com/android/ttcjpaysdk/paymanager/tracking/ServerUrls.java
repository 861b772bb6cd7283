package com.android.ttcjpaysdk.paymanager.tracking;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashierManager;

/** 根据 boe 标记选择 BOE / 线上 baseUrl。 */
public final class ServerUrls {
    public static String getBaseUrl() {
        String base = CashierManager.getInstance().getBaseUrl();
        // Any base URL containing "boe", in any letter case, selects the BOE host. Empty or other
        // values select the production host.
        if (!TextUtils.isEmpty(base) && base.toLowerCase().contains("boe")) {
            return "http://203.0.113.10:8888";
        }
        return "https://www.ulpay.com";
    }
}
