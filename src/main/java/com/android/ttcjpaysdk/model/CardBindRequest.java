/*
 * Builds the JSON string for the card-bind call: the method name is always sent, and each other
 * field is added only when set, with nested objects serialized through their own toJson.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardBindRequest {
    /* 请求接口标识 */
    public String method = "cashdesk.sdk.card.cardbind";
    /* 商户号 */
    public String merchantId = null;
    public String sms = null;
    public CardItem cardItem = null;
    public ProcessInfo processInfo = null;
    public PayFieldsInfo secureRequestParams = null;
    public RiskInfo riskInfo = null;

    public String toJsonString() {
        JSONObject params = new JSONObject();
        try {
            params.put("method", method);
            // Null fields are skipped, so a request with only merchantId set yields just the
            // method and merchant_id keys.
            if (merchantId != null)
                params.put("merchant_id", merchantId);
            if (sms != null)
                params.put("sms", sms);
            if (cardItem != null)
                params.put("card_item", cardItem.toJson());
            if (processInfo != null)
                params.put("process_info", processInfo.toJson());
            if (secureRequestParams != null)
                params.put("secure_request_params", secureRequestParams.toJson());
            if (riskInfo != null)
                params.put("risk_info", riskInfo.toJson());
            return params.toString();
        } catch (JSONException e) {

        }
        // Reached only when a put throws, so callers get null rather than a partial body.
        return null;
    }
}
