/*
 * Builds the JSON text for querying a trade. The method name is always set, and process info,
 * trade number and risk info are added only when present.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueryRequest {
    public ProcessInfo processInfo;
    public String tradeNo;
    public RiskInfo riskInfo;
    public String method = "cashdesk.sdk.pay.query";

    public final String toJsonString() {
        JSONObject result = new JSONObject();

        try {
            result.put("method", this.method);
            if (this.processInfo != null) {
                result.put("process_info", this.processInfo.toJson());
            }

            // If tradeNo is null, the body carries no trade_no key at all.
            if (this.tradeNo != null) {
                result.put("trade_no", this.tradeNo);
            }

            if (this.riskInfo != null) {
                result.put("risk_info", this.riskInfo.toJson());
            }

            return result.toString();
        } catch (JSONException e) {
            // Returns null on a JSONException, so callers must check before sending.
            return null;
        }
    }
}
