/*
 * Coordinates fingerprint payment for one process through a lazily created singleton. Enrollment
 * runs authenticate, whose success yields a cipher from key my_key; bindFingerprintToken sends
 * encrypted content to the payment gateway, decrypts the returned token, and caches it encrypted
 * with that cipher together with the cipher's IV, keyed by uid and app id. Later payments call
 * authenticateAndDecrypt, which rebuilds a decrypting cipher from the cached IV and, after a
 * successful scan, returns the decrypted token. The shared failedAttempts counter is incremented
 * by failed scans, reset on success or by resetFailedAttempts, and checked by
 * checkFingerprintReady.
 */
package com.android.ttcjpaysdk.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

public final class FingerprintHelper {
    private static FingerprintHelper instance;
    /**
     * Null below API level M; otherwise it holds the latest CancellationSignal, which
     * cancelAuthentication uses.
     */
    private FingerprintAuthenticator authenticator;
    /**
     * Counts failed or errored scans in authenticateAndDecrypt; more than five (six or more)
     * blocks checkFingerprintReady when it checks attempts.
     */
    int failedAttempts;

    /**
     * Maps authentication outcomes for callers; error codes and messages from the platform are
     * dropped here.
     */
    public interface AuthListener {
        void onError();

        void onFailed();

        void onSucceeded(Cipher cipher);
    }

    public interface DecryptCallback {
        void onError(int errorCode);

        void onSuccess(String result);
    }

    public interface ResultCallback {
        void onFailure(String msg, String code);

        void onSuccess();
    }

    public interface TokenCallback {
        void onError(String msg);

        void onSuccess(String value1, String value2, String value3);
    }

    private FingerprintHelper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.authenticator = new FingerprintAuthenticator(CashierManager.getInstance().appContext);
        }
    }

    /**
     * Lazy singleton with double-checked locking; the lock is CashierManager.class, not this class.
     */
    public static FingerprintHelper getInstance() {
        if (instance == null) {
            synchronized (CashierManager.class) {
                if (instance == null) {
                    instance = new FingerprintHelper();
                }
            }
        }
        return instance;
    }

    /**
     * On API level M and above, scans only if the hardware is detected and a fingerprint is
     * enrolled; otherwise it returns without calling authListener at all.
     */
    public final void authenticate(Activity activity, final AuthListener authListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintAuthenticator fingerprintAuthenticator = this.authenticator;
            AuthenticationCallback callback = new AuthenticationCallback() {
                @Override
                public final void onSucceeded(Cipher cipher) {
                    if (authListener != null) {
                        authListener.onSucceeded(cipher);
                    }
                }

                @Override
                public final void onFailed() {
                    if (authListener != null) {
                        authListener.onFailed();
                    }
                }

                @Override
                public final void onError(int errorCode, CharSequence errorMessage) {
                    if (authListener != null) {
                        authListener.onError();
                    }
                }
            };
            if (fingerprintAuthenticator.fingerprintManager.isHardwareDetected()
                    && fingerprintAuthenticator.fingerprintManager.hasEnrolledFingerprints()) {
                fingerprintAuthenticator.cancelSignal = new CancellationSignal();
                // Asks for key my_key to be created just before createCipher fetches it, so the
                // cipher handed to onSucceeded is built from this key.
                KeyStoreHelper.createKey("my_key");
                fingerprintAuthenticator.startAuthentication(FingerprintAuthenticator.createCipher(), callback);
            }
        }
    }

    /**
     * Does nothing if no authentication has started yet, since no signal exists.
     */
    public final void cancelAuthentication() {
        FingerprintAuthenticator fingerprintAuthenticator = this.authenticator;
        if (fingerprintAuthenticator != null && fingerprintAuthenticator.cancelSignal != null) {
            fingerprintAuthenticator.cancelSignal.cancel();
        }
    }

    /**
     * A null callback is allowed and ignored. The answer arrives on a network thread; the callback
     * (which shows dialogs and toasts) runs on the main thread.
     */
    static void notifyResult(ResultCallback resultCallback, boolean success, String msg, String code) {
        if (resultCallback != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (success) {
                    resultCallback.onSuccess();
                } else {
                    resultCallback.onFailure(msg, code);
                }
            });
        }
    }

    /**
     * The cipher should be one unlocked by authenticate: the cached token can be read back by
     * authenticateAndDecrypt only with key my_key and the IV saved here. If no secret key can be
     * generated, it returns without a request and resultCallback is never called.
     */
    public final void bindFingerprintToken(final Cipher cipher, String content, final String uid, final ResultCallback resultCallback) {
        final SecretKey secretKey = KeyStoreHelper.generateSecretKey();
        if (secretKey != null) {
            String encryptedContent = KeyStoreHelper.encrypt(secretKey.getEncoded(), content);
            String encryptedKey = KeyStoreHelper.encryptSecretKey(secretKey.getEncoded());
            NetworkCallback networkCallback = new NetworkCallback() {
                @Override
                public final void onFailure(JSONObject response) {
                    FingerprintHelper.notifyResult(resultCallback, false, "", "");
                }

                @Override
                public final void onSuccess(JSONObject response) {
                    // Any response without a response object, or a response without a code, ends
                    // in a failure with empty message and code.
                    if (response != null && response.has("response")) {
                        try {
                            JSONObject responseBody = response.getJSONObject("response");
                            if (responseBody.has("code")) {
                                String code = responseBody.getString("code");
                                String msg = responseBody.getString("msg");
                                if ("MT0000".equals(code)) {
                                    // token_file_str is Base64-decoded twice with NO_WRAP (flag
                                    // 2), then decrypted with the same one-time secret key that
                                    // encrypted the request.
                                    byte[] tokenBytes = KeyStoreHelper.decrypt(secretKey.getEncoded(), Base64.decode(Base64.decode(response.getJSONObject("response").getString("token_file_str").getBytes(), 2), 2));
                                    if (tokenBytes == null) {
                                        FingerprintHelper.notifyResult(resultCallback, false, "", "");
                                        return;
                                    }
                                    // Needs at least three pipe-separated parts; for a token such
                                    // as "a|b|c", parts[2] is "c" and becomes the serial number,
                                    // while fewer parts fail.
                                    String[] parts = new String(tokenBytes).split("\\|");
                                    if (parts.length < 3) {
                                        FingerprintHelper.notifyResult(resultCallback, false, "", "");
                                        return;
                                    } else {
                                        // Caches the whole decrypted token encrypted by the
                                        // authenticated cipher, plus that cipher's IV, all Base64
                                        // NO_WRAP under uid and newAppId; authenticateAndDecrypt
                                        // reads the token and IV back under the same keys.
                                        FingerprintCache.getInstance().setToken(new String(Base64.encode(cipher.doFinal(tokenBytes), 2)), uid, CashierManager.getInstance().newAppId);
                                        FingerprintCache.getInstance().setSerialNum(new String(Base64.encode(parts[2].getBytes(), 2)), uid, CashierManager.getInstance().newAppId);
                                        FingerprintCache.getInstance().setIv(new String(Base64.encode(cipher.getIV(), 2)), uid, CashierManager.getInstance().newAppId);
                                        FingerprintHelper.notifyResult(resultCallback, true, "", "");
                                        return;
                                    }
                                }
                                // Any code other than MT0000 is reported with the server's own
                                // message and code.
                                FingerprintHelper.notifyResult(resultCallback, false, msg, code);
                                return;
                            }
                            FingerprintHelper.notifyResult(resultCallback, false, "", "");
                            return;
                        } catch (Exception e) {
                            FingerprintHelper.notifyResult(resultCallback, false, "", "");
                            return;
                        }
                    }
                    FingerprintHelper.notifyResult(resultCallback, false, "", "");
                }
            };
            String url = PayCommonUtils.getGatewayUrl(true);
            // Sends the two encrypted values as the biz content of method
            // tp.member_passport.enable_biometrics_pay, with headers built for the same gateway
            // URL.
            NetworkClient2.post(url, PayCommonUtils.buildRequestParams("tp.member_passport.enable_biometrics_pay", EncryptionUtils.buildBizContent(encryptedContent, encryptedKey), null), PayCommonUtils.buildRequestHeaders(url, "tp.member_passport.enable_biometrics_pay"), networkCallback);
        }
    }

    /**
     * Same as checkFingerprintReady but ignores the failed-attempt count.
     */
    public final boolean canUseFingerprint(String uid) {
        return checkFingerprintReady(uid, false);
    }

    /**
     * True only when a token and an IV are cached for this uid and app id, the API level is M or
     * above, and, if checkAttempts is set, failedAttempts is at most five. For example, with
     * failedAttempts at 6 and checkAttempts true, it returns false even though a token exists.
     */
    public final boolean checkFingerprintReady(String uid, boolean checkAttempts) {
        boolean tooManyAttempts = checkAttempts && this.failedAttempts > 5;
        return (TextUtils.isEmpty(FingerprintCache.getInstance().getToken(uid, CashierManager.getInstance().newAppId)) || TextUtils.isEmpty(FingerprintCache.getInstance().getIv(uid, CashierManager.getInstance().newAppId)) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || tooManyAttempts) ? false : true;
    }

    public final void resetFailedAttempts() {
        this.failedAttempts = 0;
    }

    /**
     * Decrypts the cached token after a successful scan. It starts a scan only if an authenticator
     * exists and fingerprints are enrolled; otherwise decryptCallback is never called. Error codes
     * passed on are the platform's own codes or the negative values set below.
     */
    public final void authenticateAndDecrypt(final String uid, final DecryptCallback decryptCallback) {
        FingerprintAuthenticator fingerprintAuthenticator = this.authenticator;
        AuthenticationCallback callback = new AuthenticationCallback() {
            @Override
            public final void onError(int errorCode, CharSequence errorMessage) {
                // Platform errors count as failed attempts and their codes go through unchanged.
                FingerprintHelper.this.failedAttempts++;
                decryptCallback.onError(errorCode);
            }

            @Override
            public final void onFailed() {
                FingerprintHelper.this.failedAttempts++;
                // The first five failures report -1003; the sixth and any later one
                // (failedAttempts 6 or more) report -1004.
                if (FingerprintHelper.this.failedAttempts > 5) {
                    decryptCallback.onError(-1004);
                } else {
                    decryptCallback.onError(-1003);
                }
            }

            @Override
            public final void onSucceeded(Cipher cipher) {
                // Resets the counter before decrypting, so a scan that succeeds but fails to
                // decrypt still clears earlier failures. BadPaddingException maps to -1001,
                // IllegalBlockSizeException to -1002 and any other exception to -1003.
                FingerprintHelper.this.failedAttempts = 0;
                try {
                    String tokenUserId = TextUtils.isEmpty(uid) ? CashierManager.checkoutResponse.userInfo.uid : uid;
                    decryptCallback.onSuccess(new String(cipher.doFinal(Base64.decode(FingerprintCache.getInstance().getToken(tokenUserId, CashierManager.getInstance().newAppId), 2))));
                } catch (BadPaddingException e) {
                    decryptCallback.onError(-1001);
                } catch (IllegalBlockSizeException e2) {
                    decryptCallback.onError(-1002);
                } catch (Exception e3) {
                    decryptCallback.onError(-1003);
                }
            }
        };
        if (fingerprintAuthenticator != null && fingerprintAuthenticator.fingerprintManager.hasEnrolledFingerprints()) {
            fingerprintAuthenticator.cancelSignal = new CancellationSignal();
            try {
                // The IV is read under the caller's uid (the checkout's uid if empty), as onSucceeded
                // reads the token the same way; both must name the same entry.
                String userId = uid;
                if (TextUtils.isEmpty(userId)) {
                    userId = CashierManager.checkoutResponse.userInfo.uid;
                }
                byte[] iv = Base64.decode(FingerprintCache.getInstance().getIv(userId, CashierManager.getInstance().newAppId).getBytes(), 2);
                // Mode 2 with the cached IV rebuilds the counterpart of the cipher that encrypted
                // the token during binding.
                fingerprintAuthenticator.startAuthentication(KeyStoreHelper.initCipher(2, KeyStoreHelper.getKey("my_key"), new IvParameterSpec(iv)), callback);
            } catch (KeyPermanentlyInvalidatedException e) {
                callback.onError(-1000, "\u6307\u7eb9\u6709\u53d8\u5316");
            }
        }
    }

    /**
     * True only on API level M or above when the manager exists, fingerprints are enrolled and
     * hardware is detected; any exception while checking returns false.
     */
    public static boolean isFingerprintSupported(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hardwareDetected;
            try {
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(FingerprintManager.class);
                if (fingerprintManager == null || !fingerprintManager.hasEnrolledFingerprints()) {
                    return false;
                }
                hardwareDetected = fingerprintManager.isHardwareDetected();
            } catch (Exception e) {
                return false;
            }
            if (hardwareDetected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps '-' to '+' and '^' to '/', leaving all other characters as they are; for example "a-b^"
     * becomes "a+b/".
     */
    public static String fromSafeBase64(String str) {
        return str.replace("-", "+").replace("^", "/");
    }

    /**
     * Reads two hex digits per byte, high nibble first: "1f" gives (1 << 4) + 15 = 31. An
     * odd-length string throws when reading the missing last digit.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }
}
