/*
 * Sends the card-bind network reply back to the fragment. Success and failure both go to
 * handleCardBindResponse, which tells them apart by the error_code and response keys in the JSON.
 */
package com.android.ttcjpaysdk.fragment;

import com.android.ttcjpaysdk.network.NetworkCallback;

import org.json.JSONObject;

final class CardBindCallback implements NetworkCallback {
    final CashierSmsCheckFragment fragment;

    CardBindCallback(CashierSmsCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(JSONObject data) {
        fragment.handleCardBindResponse(data);
    }

    @Override
    public final void onFailure(JSONObject data) {
        fragment.handleCardBindResponse(data);
    }
}
