package com.android.ttcjpaysdk.fragment;

import com.android.ttcjpaysdk.network.NetworkCallback;

import org.json.JSONObject;

/**
 * 确认接口的回调
 */
final class TradeConfirmCallback implements NetworkCallback {
    private final SmsCheckFragment fragment;

    @Override
    public final void onResponse(JSONObject jsonObject) {
        // Success and failure use the same handler, which separates them by error_code and
        // response in the JSON.
        SmsCheckFragment.handleConfirmResponse(fragment, jsonObject, fragment.password, fragment.payType);
    }

    @Override
    public final void onFailure(JSONObject jsonObject) {
        SmsCheckFragment.handleConfirmResponse(fragment, jsonObject, fragment.password, fragment.payType);
    }

    TradeConfirmCallback(SmsCheckFragment fragment) {
        this.fragment = fragment;
    }
}
