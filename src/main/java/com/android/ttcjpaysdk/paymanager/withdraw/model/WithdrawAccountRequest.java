/*
 * Holds the request parameters for setting the withdrawal account and turns them into a JSON
 * string in toJsonString. Only method has a default value.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.model;

import com.android.ttcjpaysdk.model.AccountInfo;
import com.android.ttcjpaysdk.model.RiskInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置出金账户信息接口请求参数
 */
public final class WithdrawAccountRequest {
    public AccountInfo accountInfo;
    public String merchantId;
    public String method = "cashdesk.wap.withdraw.setaccountinfo";
    public RiskInfo riskInfo;
    public String uid;

    /**
     * 将关键请求参数组装成Json字符串
     */
    public final String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Keys are written in the order method, merchant_id, account_info, risk_info, uid, and
            // null fields are skipped. A JSONException from any put discards everything and
            // returns null.
            if (method != null) {
                jsonObject.put("method", method);
            }
            if (merchantId != null) {
                jsonObject.put("merchant_id", merchantId);
            }
            if (accountInfo != null) {
                jsonObject.put("account_info", accountInfo.toJson());
            }
            if (riskInfo != null) {
                jsonObject.put("risk_info", riskInfo.toJson());
            }
            if (uid != null) {
                jsonObject.put("uid", uid);
            }
        } catch (JSONException e) {
            return null;
        }
        return jsonObject.toString();
    }

}
