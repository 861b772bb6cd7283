/*
 * Builds the risk part of a request: the uid plus every host-supplied key/value pair, nested under
 * risk_str as a JSON object.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * risk_info of a request: the payer's uid and the host's risk parameters.
 */
public final class RiskInfo implements Serializable {
    public String uid;
    public Params params = new Params();

    public static final class Params implements Serializable {
        public Map<String, String> riskParams;

        public JSONObject toJson() {
            JSONObject cjObject = new JSONObject();
            if (riskParams != null) {
                try {
                    // Each entry is copied as it is. A null riskParams gives an empty object, and
                    // a JSONException stops the copy while keeping the pairs already put.
                    for (Map.Entry<String, String> entry : riskParams.entrySet()) {
                        cjObject.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {

                }
            }
            return cjObject;
        }
    }

    public JSONObject toJson() {
        JSONObject cjObject = new JSONObject();
        try {
            cjObject.put("uid", uid);
            // risk_str holds an object, not a string; a null params still yields an empty object
            // here.
            cjObject.put("risk_str", params == null ? new JSONObject() : params.toJson());
        } catch (JSONException e) {

        }
        return cjObject;
    }
}
