package com.android.ttcjpaysdk.network;

import org.json.JSONObject;

/**
 * Answer of a gateway call. onSuccess gets the parsed body ({"response":{...}}); onFailure gets
 * {"error_code":..., "error_message":...} when the call did not reach the gateway or the body is
 * not JSON. Both run on the network thread.
 */
public interface NetworkCallback {
    void onSuccess(JSONObject json);

    void onFailure(JSONObject json);
}
