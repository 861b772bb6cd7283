package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

/**
 * Result of the Alipay authorization (the map the Alipay SDK returns).
 */
public interface TTCJPayAlipayAuthCallback {
    void onAuthResult(Map result);
}
