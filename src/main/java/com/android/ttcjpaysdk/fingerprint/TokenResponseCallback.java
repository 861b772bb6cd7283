/*
 * Turns a gateway response into a TokenCallback result for three strings fixed at construction.
 * Only a response whose nested response object has code MT0000 calls onSuccess, handing back the
 * three stored values unchanged. Every other outcome calls onError exactly once.
 */
package com.android.ttcjpaysdk.fingerprint;

import com.android.ttcjpaysdk.network.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenResponseCallback implements NetworkCallback {
    final FingerprintHelper.TokenCallback callback;
    final String value1;
    final String value2;
    final String value3;
    final FingerprintHelper helper;

    public TokenResponseCallback(FingerprintHelper fingerprintHelper, FingerprintHelper.TokenCallback tokenCallback, String value1, String value2, String value3) {
        this.helper = fingerprintHelper;
        this.callback = tokenCallback;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        if (response != null && response.has("response")) {
            try {
                JSONObject responseBody = response.getJSONObject("response");
                // A code other than MT0000 passes the server's msg; a missing code, or a missing
                // msg that throws JSONException, ends in onError with an empty string.
                if (responseBody.has("code")) {
                    String code = responseBody.getString("code");
                    String msg = responseBody.getString("msg");
                    if ("MT0000".equals(code)) {
                        this.callback.onSuccess(this.value1, this.value2, this.value3);
                        return;
                    }
                    this.callback.onError(msg);
                    return;
                }
                this.callback.onError("");
                return;
            } catch (JSONException e) {
                // falls through to the error callback below
            }
        }
        this.callback.onError("");
    }

    @Override
    public final void onFailure(JSONObject response) {
        this.callback.onError("");
    }
}
