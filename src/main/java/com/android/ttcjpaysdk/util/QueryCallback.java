/*
 * Adapts a network callback to the poller. Success and failure replies both go to the same
 * handleResponse, which reads the JSON body itself to tell the outcomes apart.
 */
package com.android.ttcjpaysdk.util;

import com.android.ttcjpaysdk.network.NetworkCallback;

import org.json.JSONObject;

final class QueryCallback implements NetworkCallback {
    final QueryPoller queryPoller;

    // Constructor with a package-private access level
    QueryCallback(QueryPoller poller) {
        queryPoller = poller;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        queryPoller.handleResponse(response);
    }

    @Override
    public final void onFailure(JSONObject response) {
        queryPoller.handleResponse(response);
    }
}
