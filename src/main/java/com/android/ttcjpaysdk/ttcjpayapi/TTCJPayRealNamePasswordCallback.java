package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Result of setting the pay password during real-name authorization.
 */
public interface TTCJPayRealNamePasswordCallback {
    enum PasswordResult {
        SET_PASSWORD_SUCCESS,
        SET_PASSWORD_CANCEL
    }

    void onSetPasswordResult(PasswordResult result);
}
