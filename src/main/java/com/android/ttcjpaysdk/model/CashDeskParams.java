package com.android.ttcjpaysdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * params of the pre-cashdesk request: the pay type to switch to.
 */
public final class CashDeskParams implements Serializable {
    public String switchPaytype;

    public JSONObject toJson() {
        JSONObject cjObject = new JSONObject();
        try {
            cjObject.put("switch_paytype", switchPaytype);
        } catch (JSONException e) {

        }
        return cjObject;
    }
}
