package com.android.ttcjpaysdk.thirdparty;

/**
 * The answer of a wx or alipay payment: 0 paid, 1 failed, 2 cancelled.
 */
public interface PayResultListener {
    void onPayResult(int code, String extra);
}
