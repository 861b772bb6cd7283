/*
 * Carries one channel's campaign id, type, gateway code, reduction and label, and serializes them
 * into a JSON object.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardChannelInfo {
    /* 营销活动号 */
    public String id;
    /* 营销活动类型 */
    public int type;
    /* 网关编号 */
    public String frontBankCode;
    /* 营销金额 */
    public int reduce;
    /* 营销标签 */
    public String label;

    public JSONObject toJson() {
        JSONObject cjObject = new JSONObject();
        try {
            cjObject.put("id", id);
            cjObject.put("type", type);
            // A null gateway code becomes an empty string so the front_bank_code key is always
            // present.
            cjObject.put("front_bank_code", frontBankCode == null ? "" : frontBankCode);
            cjObject.put("reduce", reduce);
            cjObject.put("label", label);
            return cjObject;
        } catch (JSONException e) {

        }
        return null;
    }
}
