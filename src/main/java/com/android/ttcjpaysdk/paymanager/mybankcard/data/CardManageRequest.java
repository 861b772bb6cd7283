/*
 * Collects the parameters of a card or password management request in public fields and serialises
 * them with toJson. Only non-null fields are written, under snake_case keys. Risk info, secure
 * request params and process info each serialise through their own toJson, and extraParams entries
 * are renamed to request keys. Any JSONException makes toJson return null.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.data;

import com.android.ttcjpaysdk.model.PayFieldsInfo;
import com.android.ttcjpaysdk.model.ProcessInfo;
import com.android.ttcjpaysdk.model.RiskInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardManageRequest {
    public String bizOrderNo;
    public String cardNo;
    public String channelOrderInfo;
    public JSONArray discount;
    public JSONArray discountV2;
    public HashMap<String, String> extraParams;
    public String merchantId;
    public String method;
    public String oldPwd;
    public String pwd;
    public String pwdConfirm;
    public String pwdLevel;
    public RiskInfo riskInfo;
    public PayFieldsInfo secureRequestParams;
    public String service;
    public String sms;
    public String scene;
    public ProcessInfo processInfo;
    public String ulpayVersion;
    public String tradeNo;
    public String processId;
    public String ulPayRiskParams;

    /**
     * A null field is left out, but an empty string is still written: pwd "" gives "pwd":"". If
     * any put throws, the method returns null rather than a partial string.
     */
    public final String toJson() {
        JSONObject json = new JSONObject();

        try {
            if (this.method != null) {
                json.put("method", this.method);
            }

            if (this.merchantId != null) {
                json.put("merchant_id", this.merchantId);
            }

            if (this.service != null) {
                json.put("service", this.service);
            }

            if (this.oldPwd != null) {
                json.put("old_pwd", this.oldPwd);
            }

            if (this.pwd != null) {
                json.put("pwd", this.pwd);
            }

            if (this.pwdConfirm != null) {
                json.put("pwd_confirm", this.pwdConfirm);
            }

            if (this.pwdLevel != null) {
                json.put("pwd_level", this.pwdLevel);
            }

            if (this.sms != null) {
                json.put("sms", this.sms);
            }

            if (this.cardNo != null) {
                json.put("card_no", this.cardNo);
            }

            if (this.riskInfo != null) {
                // risk_info, secure_request_params and process_info are produced by each nested
                // object's own toJson.
                json.put("risk_info", this.riskInfo.toJson());
            }

            if (this.secureRequestParams != null) {
                json.put("secure_request_params", this.secureRequestParams.toJson());
            }

            if (this.bizOrderNo != null) {
                json.put("biz_order_no", this.bizOrderNo);
            }

            if (this.channelOrderInfo != null) {
                json.put("channel_order_info", this.channelOrderInfo);
            }

            if (this.ulpayVersion != null) {
                json.put("ulpay_version", this.ulpayVersion);
            }

            // Only the five listed keys are copied, and every other entry is dropped. For example,
            // {"token":"t1","foo":"x"} adds only "ul_token":"t1". A null map value makes
            // JSONObject.put remove the key, so that entry leaves nothing.
            if (this.extraParams != null) {
                // map the channel's parameter names to the request's keys
                for (Map.Entry<String, String> entry : this.extraParams.entrySet()) {
                    if ("mercId".equals(entry.getKey())) {
                        json.put("merc_id", entry.getValue());
                    } else if ("mercUserNo".equals(entry.getKey())) {
                        json.put("merc_user_no", entry.getValue());
                    } else if ("token".equals(entry.getKey())) {
                        json.put("ul_token", entry.getValue());
                    } else if ("sign".equals(entry.getKey())) {
                        json.put("ul_sign", entry.getValue());
                    } else if ("reqSn".equals(entry.getKey())) {
                        json.put("req_no", entry.getValue());
                    }
                }
            }

            if (this.scene != null) {
                // The scene field is sent under the key "sence".
                json.put("sence", this.scene);
            }

            if (this.tradeNo != null) {
                json.put("trade_no", this.tradeNo);
            }

            if (this.processId != null) {
                json.put("process_id", this.processId);
            }

            if (this.ulPayRiskParams != null) {
                json.put("ul_pay_risk_params", this.ulPayRiskParams);
            }

            if (this.processInfo != null) {
                json.put("process_info", this.processInfo.toJson());
            }

            // Both discount arrays are nested as JSON arrays, not as strings.
            if (this.discountV2 != null) {
                json.put("discount_v2", this.discountV2);
            }

            if (this.discount != null) {
                json.put("discount", this.discount);
            }
        } catch (JSONException e) {
            return null;
        }

        return json.toString();
    }
}
