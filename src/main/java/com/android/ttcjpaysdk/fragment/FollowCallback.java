/*
 * Routes both outcomes of the follow request to handleFollowResponse, which tells them apart by
 * the error_code or response keys in the JSON.
 */
package com.android.ttcjpaysdk.fragment;

import com.android.ttcjpaysdk.network.NetworkCallback;

import org.json.JSONObject;

final class FollowCallback implements NetworkCallback {
    private final CashierResultFragment fragment;

    FollowCallback(CashierResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.handleFollowResponse(result);
    }

    @Override
    public void onFailure(JSONObject result) {
        fragment.handleFollowResponse(result);
    }
}
