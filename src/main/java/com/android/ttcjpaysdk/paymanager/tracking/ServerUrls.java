/*
 * Chooses the bank service base address. A non-empty serverBaseUrl wins; otherwise the cashier
 * manager's base URL decides between a test address and a production address.
 */
package com.android.ttcjpaysdk.paymanager.tracking;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashierManager;

/** 根据 boe 标记选择 BOE / 线上 baseUrl。 */
public final class ServerUrls {
    /** 银行（UL pay）服务地址（scheme://host:port），启动参数 -Dulpay.server；为空时按 boe 标记选下面的地址 */
    public static volatile String serverBaseUrl = System.getProperty("ulpay.server");

    public static String getBaseUrl() {
        if (!TextUtils.isEmpty(serverBaseUrl)) {
            return serverBaseUrl;
        }
        // Needs CashierManager.getInstance() to be non-null here; a base URL containing "boe" in
        // any letter case selects the test address.
        String base = CashierManager.getInstance().getBaseUrl();
        if (!TextUtils.isEmpty(base) && base.toLowerCase().contains("boe")) {
            return "http://203.0.113.10:8888";
        }
        return "https://www.ulpay.com";
    }
}
