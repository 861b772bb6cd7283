package com.android.ttcjpaysdk.fragment;

import com.android.ttcjpaysdk.network.NetworkCallback;

import org.json.JSONObject;

/**
 * Both network outcomes go to one handler, which tells them apart by the error_code or response
 * key. The pay type is kept from submit time.
 */
final class TradeConfirmCallback implements NetworkCallback {
    final String payType;
    final CashierSmsCheckFragment fragment;

    TradeConfirmCallback(CashierSmsCheckFragment q1, String str) {
        fragment = q1;
        payType = str;
    }

    @Override
    public final void onSuccess(JSONObject data) {
        fragment.handleTradeConfirmResponse(data, payType);
    }

    @Override
    public final void onFailure(JSONObject data) {
        fragment.handleTradeConfirmResponse(data, payType);
    }
}
