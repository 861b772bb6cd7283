package com.android.ttcjpaysdk.service;

/**
 * Result of a WeChat / Alipay app payment: code 0 paid, 1 failed, 2 cancelled.
 */
public interface ThirdPartyPayCallback {
    void onPayResult(int code, String extra);
}
