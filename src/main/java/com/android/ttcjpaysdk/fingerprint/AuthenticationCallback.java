/*
 * Receives the result of one fingerprint authentication: an error with code and message, a
 * failure, or success with a cipher.
 */
package com.android.ttcjpaysdk.fingerprint;

import javax.crypto.Cipher;

public interface AuthenticationCallback {
    void onError(int errorCode, CharSequence errorMessage);

    void onFailed();

    void onSucceeded(Cipher cipher);
}
