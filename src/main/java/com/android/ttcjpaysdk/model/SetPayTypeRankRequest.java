/*
 * Builds the JSON text of a request that sets a pay-type ranking. The method name is written first
 * and every other field is added only when it is non-null.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetPayTypeRankRequest {
    public String merchantId;
    public String uid;
    public String version;
    public ProcessInfo processInfo;
    public RiskInfo riskInfo;
    public String appId;
    public String payType;
    /**
     * This is a public default, so setting it to null removes the method key from the body.
     */
    public String method = "cashdesk.sdk.pay.set_paytype_rank";

    public final String toJsonString() {
        JSONObject result = new JSONObject();

        try {
            result.put("method", this.method);
            if (this.merchantId != null) {
                result.put("merchant_id", this.merchantId);
            }

            if (this.appId != null) {
                result.put("app_id", this.appId);
            }

            if (this.riskInfo != null) {
                result.put("risk_info", this.riskInfo.toJson());
            }

            if (this.version != null) {
                result.put("version", this.version);
            }

            if (this.processInfo != null) {
                result.put("process_info", this.processInfo.toJson());
            }

            // payType is sent as given under pay_type, and nothing here checks its value.
            if (this.payType != null) {
                result.put("pay_type", this.payType);
            }

            // uid is written last, but it is only a key in the object like the others.
            if (this.uid != null) {
                result.put("uid", this.uid);
            }

            return result.toString();
        } catch (JSONException e) {
            // Returns null when a put throws, so callers must handle a missing body.
            return null;
        }
    }
}
