/*
 * Host callbacks for the cashier: named analytics events, monitor status with JSON extras, the
 * final pay result, and each initialized WebView, held weakly.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public interface TTCJPayObserver {
    void onEvent(String eventName, Map<String, String> params);

    void onMonitor(String serviceName, int status, JSONObject extra);

    void onPayCallback(TTCJPayResult result);

    void onWebViewInit(WeakReference<WebView> webViewRef);
}
