/*
 * Holds the request parameters for the withdrawal query and serializes them in toJsonString.
 * WithdrawHelper.queryWithdrawInfo fills merchantId, processInfo, riskInfo and tradeNo. It also
 * replaces the default method with cashdesk.sdk.withdraw.query_info and leaves outTradeNo null.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.model;

import com.android.ttcjpaysdk.model.ProcessInfo;
import com.android.ttcjpaysdk.model.RiskInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出金查询接口请求参数
 */

public final class WithdrawQueryRequest {

    public String merchantId;
    public String method = "cashdesk.sdk.withdraw.query";
    public RiskInfo riskInfo;
    public String tradeNo;
    public String outTradeNo;
    public ProcessInfo processInfo;

    /**
     * 将关键请求参数组装成Json字符串
     */
    public final String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each null field is left out of the object. A JSONException thrown anywhere inside
            // the try makes the method return null instead of a partial string.
            if (method != null) {
                jsonObject.put("method", method);
            }
            if (riskInfo != null) {
                jsonObject.put("risk_info", riskInfo.toJson());
            }
            if (tradeNo != null) {
                jsonObject.put("trade_no", tradeNo);
            }
            if (outTradeNo != null) {
                jsonObject.put("out_trade_no", outTradeNo);
            }
            if (merchantId != null) {
                jsonObject.put("merchant_id", merchantId);
            }
            if (processInfo != null) {
                jsonObject.put("process_info", processInfo.toJson());
            }
        } catch (JSONException e) {
            return null;
        }
        return jsonObject.toString();
    }
}
