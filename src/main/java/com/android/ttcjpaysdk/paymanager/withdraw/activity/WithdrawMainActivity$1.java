package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import com.android.ttcjpaysdk.network.NetworkCallback;

import org.json.JSONObject;

/**
 * Network callback for the withdraw query. Success and failure are forwarded the same way,
 * together with the request start time.
 */
final class WithdrawMainActivity$1 implements NetworkCallback {
    final WithdrawMainActivity activity;
    @Override
    public final void onSuccess(final JSONObject jsonObject) {
        activity.handleResponse(jsonObject, startTime);
    }

    @Override
    public final void onFailure(final JSONObject jsonObject) {
        activity.handleResponse(jsonObject, startTime);
    }
    WithdrawMainActivity$1(WithdrawMainActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }
    
    final long startTime;
}
