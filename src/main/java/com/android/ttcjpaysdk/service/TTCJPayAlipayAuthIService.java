/*
 * Contract for a host-provided service that runs Alipay authorization and reports the result map
 * through a callback.
 */
package com.android.ttcjpaysdk.service;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;

/**
 * Alipay login authorization.
 */
public interface TTCJPayAlipayAuthIService extends IServiceBase {
    void authAlipay(Activity activity, String info, boolean isShowLoading, TTCJPayAlipayAuthCallback callback);
}
