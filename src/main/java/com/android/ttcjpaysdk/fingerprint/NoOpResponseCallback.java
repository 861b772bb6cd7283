/*
 * Network callback that keeps a helper reference and ignores every success and failure response.
 */
package com.android.ttcjpaysdk.fingerprint;

import com.android.ttcjpaysdk.network.NetworkCallback;

import org.json.JSONObject;

final class NoOpResponseCallback implements NetworkCallback {
    final FingerprintHelper helper;

    NoOpResponseCallback(FingerprintHelper fingerprintHelper) {
        this.helper = fingerprintHelper;
    }

    @Override
    public final void onSuccess(JSONObject response) {
    }

    @Override
    public final void onFailure(JSONObject response) {
    }
}
