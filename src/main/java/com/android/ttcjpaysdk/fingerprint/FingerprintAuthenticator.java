/*
 * Wraps the platform FingerprintManager for one fingerprint scan that unlocks a keystore-backed
 * cipher. The caller stores a fresh CancellationSignal in cancelSignal, builds a cipher
 * (createCipher for the first binding, or its own decrypting cipher), then calls
 * startAuthentication. Platform events are forwarded to the package's AuthenticationCallback
 * through an adapter, and on success the caller receives the cipher that the scan unlocked.
 */
package com.android.ttcjpaysdk.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import javax.crypto.Cipher;

public final class FingerprintAuthenticator {
    FingerprintManager fingerprintManager;
    CancellationSignal cancelSignal;

    public FingerprintAuthenticator(Context context) {
        this.fingerprintManager = (FingerprintManager) context.getSystemService(FingerprintManager.class);
    }

    /**
     * Adapts the platform callback to the package interface; help messages are dropped, and
     * success hands over the cipher taken from the result's CryptoObject.
     */
    private FingerprintManager.AuthenticationCallback createCallback(final AuthenticationCallback authenticationCallback) {
        return new FingerprintManager.AuthenticationCallback() {
            public final void onAuthenticationFailed() {
                authenticationCallback.onFailed();
            }

            public final void onAuthenticationError(int errorCode, CharSequence errorMessage) {
                authenticationCallback.onError(errorCode, errorMessage);
            }

            public final void onAuthenticationHelp(int helpCode, CharSequence helpMessage) {
            }

            public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
                authenticationCallback.onSucceeded(authenticationResult.getCryptoObject().getCipher());
            }
        };
    }

    /**
     * Builds a cipher from key my_key in mode 1 with no IV, the counterpart of the mode 2 cipher
     * with the stored IV used for decryption; a permanently invalidated key yields null.
     */
    static Cipher createCipher() {
        try {
            return KeyStoreHelper.initCipher(1, KeyStoreHelper.getKey("my_key"), null);
        } catch (KeyPermanentlyInvalidatedException e) {
            return null;
        }
    }

    /**
     * Uses whatever signal is in cancelSignal at call time, so the caller sets it first so that
     * cancelAuthentication can stop this scan.
     */
    void startAuthentication(Cipher cipher, AuthenticationCallback authenticationCallback) {
        this.fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), this.cancelSignal, 0, createCallback(authenticationCallback), null);
    }
}
