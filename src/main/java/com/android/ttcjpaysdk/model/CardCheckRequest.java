/*
 * Builds the JSON text of a card-check request. The method name is written first, then each
 * optional field only when it is set, with nested objects supplying their own toJson output.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardCheckRequest {
    public String merchantId;
    public CardItem cardItem;
    public ProcessInfo processInfo;
    public RiskInfo riskInfo;
    public String reqType;
    /**
     * This is a public default, so setting it to null drops the method key, since put with a null
     * value removes the mapping.
     */
    public String method = "cashdesk.sdk.card.cardcheck";

    public final String toJsonString() {
        JSONObject result = new JSONObject();
        try {
            result.put("method", this.method);
            // Null optional fields produce no key at all rather than a JSON null.
            if (this.merchantId != null) {
                result.put("merchant_id", this.merchantId);
            }

            if (this.cardItem != null) {
                result.put("card_item", this.cardItem.toJson());
            }

            if (this.processInfo != null) {
                result.put("process_info", this.processInfo.toJson());
            }

            if (this.riskInfo != null) {
                result.put("risk_info", this.riskInfo.toJson());
            }

            if (this.reqType != null) {
                result.put("req_type", this.reqType);
            }

            return result.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
