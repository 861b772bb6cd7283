/*
 * Holds the request parameters for the ulpayauthurl call and serializes them to a JSON string in
 * buildJson. method and ulpayVersion have defaults, while merchantId and riskInfo are left to the
 * caller.
 */
package com.android.ttcjpaysdk.paymanager.realname.model;

import com.android.ttcjpaysdk.model.RiskInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ulpayauthurl 接口请求参数
 */

public final class UlpayAuthRequest {

    public String method = "cashdesk.wap.user.ulpayauthurl";
    public String merchantId;
    public String ulpayVersion = "2.0";
    public RiskInfo riskInfo;

    /**
     * 将关键请求参数组装成Json字符串
     */
    public final String buildJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Null fields are left out rather than written as JSON null. If any put throws
            // JSONException, the method returns null instead of a partial string.
            if (method != null) {
                jsonObject.put("method", method);
            }
            if (merchantId != null) {
                jsonObject.put("merchant_id", merchantId);
            }
            if (ulpayVersion != null) {
                jsonObject.put("ulpay_version", ulpayVersion);
            }
            if (riskInfo != null) {
                jsonObject.put("risk_info", riskInfo.toJson());
            }
        } catch (JSONException e) {
            return null;
        }
        return jsonObject.toString();
    }

}
