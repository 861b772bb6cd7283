package com.android.ttcjpaysdk.fragment;

import com.android.ttcjpaysdk.network.NetworkCallback;

import org.json.JSONObject;

final class TradeConfirmCallback implements NetworkCallback {
	final RealNameVerifyFragment fragment;

	TradeConfirmCallback(RealNameVerifyFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Success and failure both go through handleConfirmResponse, which detects failure from
	 * error_code or a missing response.
	 */
	@Override
	public final void onSuccess(JSONObject result) {
		RealNameVerifyFragment target = fragment;
		target.handleConfirmResponse(result, target.payPassword, fragment.payType);
	}

	@Override
	public final void onFailure(JSONObject error) {
		RealNameVerifyFragment target = fragment;
		target.handleConfirmResponse(error, target.payPassword, fragment.payType);
	}
}
