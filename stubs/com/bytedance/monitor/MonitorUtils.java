// Stand-in for the monitoring SDK: keeps the last reported status per service for inspection.
package com.bytedance.monitor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MonitorUtils {
    public static final Map<String, Integer> LAST_STATUS = new HashMap<>();

    public static void monitorStatus(String service, String key, int status, JSONObject extra) {
        LAST_STATUS.put(service, status);
    }

    public static void monitorStatusWithCode(String service, String key, int status, int code, JSONObject extra) {
        LAST_STATUS.put(service, code);
    }
}
