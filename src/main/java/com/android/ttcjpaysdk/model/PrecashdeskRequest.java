/*
 * Builds the JSON text of a pre-cashdesk request. The method name comes first, then each optional
 * field only when non-null, with params and riskInfo supplying their own JSON objects.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrecashdeskRequest {
    public CashDeskParams params;
    public String merchantId;
    /**
     * This is a public default, so setting it to null drops the method key.
     */
    public String method = "cashdesk.sdk.pay.precashdesk";
    public String version;
    public RiskInfo riskInfo;
    public String uid;
    public String firstDefaultPaytype;

    public final String toJsonString() {
        JSONObject result = new JSONObject();
        try {
            result.put("method", this.method);
            if (this.merchantId != null) {
                result.put("merchant_id", this.merchantId);
            }

            if (this.uid != null) {
                result.put("uid", this.uid);
            }

            if (this.version != null) {
                result.put("version", this.version);
            }

            if (this.riskInfo != null) {
                result.put("risk_info", this.riskInfo.toJson());
            }

            // When firstDefaultPaytype is null the key is absent, not an empty string.
            if (this.firstDefaultPaytype != null) {
                result.put("first_default_paytype", this.firstDefaultPaytype);
            }

            if (this.params != null) {
                result.put("params", this.params.toJson());
            }

            return result.toString();
        } catch (JSONException e) {
            // On any JSONException the whole body becomes null, not a partial string.
            return null;
        }
    }
}
