/*
 * Callback contract whose single method reports how the real-name authorization page ended, as one
 * AuthResult value.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Result of the real-name authorization page.
 */
public interface TTCJPayRealNameAuthCallback {
    enum AuthResult {
        AUTH_SUCCESS,
        AUTH_CANCEL,
        AUTHORIZED,
        LOGOUT_ACCOUNT,
        WITHOUT_REAL_NAME,
        QUERY_AUTH_INFO_ERROR
    }

    void onAuthResult(AuthResult result);
}
