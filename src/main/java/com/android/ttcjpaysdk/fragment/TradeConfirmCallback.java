package com.android.ttcjpaysdk.fragment;

import com.android.ttcjpaysdk.network.NetworkCallback;

import org.json.JSONObject;

/**
 * 确认接口的回调
 * Success and failure use the same handler of the page that sent the confirm, which separates
 * them by error_code and response in the JSON. The half-screen SMS page keeps the pay type from
 * submit time.
 */
final class TradeConfirmCallback implements NetworkCallback {
    private final SmsCheckFragment fragment;
    final String payType;
    final CashierSmsCheckFragment smsFragment;
    final RealNameVerifyFragment realNameFragment;

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        handle(jsonObject);
    }

    @Override
    public final void onFailure(JSONObject jsonObject) {
        handle(jsonObject);
    }

    private void handle(JSONObject jsonObject) {
        // the answer arrives on a network thread; each page's handler updates its views
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> handleOnMain(jsonObject));
    }

    private void handleOnMain(JSONObject jsonObject) {
        if (fragment != null) {
            SmsCheckFragment.handleConfirmResponse(fragment, jsonObject, fragment.password, fragment.payType);
        } else if (smsFragment != null) {
            smsFragment.handleTradeConfirmResponse(jsonObject, payType);
        } else {
            RealNameVerifyFragment target = realNameFragment;
            target.handleConfirmResponse(jsonObject, target.payPassword, realNameFragment.payType);
        }
    }

    TradeConfirmCallback(SmsCheckFragment fragment) {
        this.fragment = fragment;
        this.payType = null;
        this.smsFragment = null;
        this.realNameFragment = null;
    }

    TradeConfirmCallback(CashierSmsCheckFragment smsFragment, String payType) {
        fragment = null;
        this.smsFragment = smsFragment;
        this.payType = payType;
        realNameFragment = null;
    }

    TradeConfirmCallback(RealNameVerifyFragment fragment) {
        this.fragment = null;
        this.payType = null;
        this.smsFragment = null;
        this.realNameFragment = fragment;
    }
}
