package com.android.ttcjpaysdk.fragment;

import com.android.ttcjpaysdk.model.PaymentState;

import org.json.JSONObject;

/**
 * The code and message of a cashdesk answer ({"response":{...}}); code stays null for a transport
 * failure ({"error_code":...}). A trade_confirm answer also gives its channel data, pay flow
 * number and pay info.
 */
public final class ApiResponse {
    public String code;
    public String msg;
    public String channelData;
    public String buttonText;
    public PaymentState payInfo;

    public ApiResponse(JSONObject json) {
        JSONObject response = json == null ? null : json.optJSONObject("response");
        if (response == null) {
            return;
        }
        code = response.optString("code");
        msg = response.optString("msg");
        JSONObject channelInfo = response.optJSONObject("channel_info");
        if (channelInfo != null) {
            channelData = channelInfo.optString("channel_data");
        }
        buttonText = response.optString("pay_flow_no");
        JSONObject payInfoObj = response.optJSONObject("pay_info");
        if (payInfoObj != null) {
            payInfo = new PaymentState();
            payInfo.status = payInfoObj.optString("status");
        }
    }
}
