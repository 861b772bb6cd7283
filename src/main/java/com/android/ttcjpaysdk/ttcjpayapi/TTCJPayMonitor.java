package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

/**
 * Host monitor: receives the SDK's monitor records.
 */
public interface TTCJPayMonitor {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
