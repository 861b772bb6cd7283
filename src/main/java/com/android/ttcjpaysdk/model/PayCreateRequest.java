/*
 * Builds the JSON body for the pay-create call: the method name, the gateway key-value map nested
 * as an object under params, and service, raw URL, risk info and force type when each is set.
 */
package com.android.ttcjpaysdk.model;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayCreateRequest {
    /* 请求接口标识 */
    public String method = "cashdesk.sdk.pay.create";
    /* 网关key-value对 */
    public Map<String, String> params = null;
    /* 网关标识 */
    public String service = null;
    /* 原始链接 */
    public String cdRawUrl = null;
    /* 风控信息 */
    public RiskInfo riskInfo = null;
    /* 强制默认支付方式 */
    public String forceType = null;

    /**
     * Copies each map entry into a JSON object; returns null for a null map or when any put
     * throws, so no partial map leaks out.
     */
    private static JSONObject mapToJson(Map<String, String> map) {
        if (map == null)
            return null;
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet())
                json.put(entry.getKey(), entry.getValue());
            return json;
        } catch (JSONException e) {

        }
        return null;
    }

    public String toJsonString() {
        JSONObject params = new JSONObject();
        try {
            params.put("method", method);
            // params is always present: a null map or a failed conversion both fall back to an
            // empty string, e.g. no map gives {"method":"cashdesk.sdk.pay.create","params":""}.
            if (this.params != null) {
                JSONObject param = mapToJson(this.params);
                if (param != null)
                    params.put("params", param);
                else
                    params.put("params", "");
            } else {
                params.put("params", "");
            }
            if (service != null)
                params.put("service", service);
            if (cdRawUrl != null)
                params.put("cd_raw_url", cdRawUrl);
            if (riskInfo != null)
                params.put("risk_info", riskInfo.toJson());
            if (forceType != null)
                params.put("force_type", forceType);
            return params.toString();
        } catch (JSONException e) {

        }
        return null;
    }
}
