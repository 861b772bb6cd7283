/*
 * Stores per-merchant, per-user fingerprint values (token, serial number and iv) as strings in a
 * private SharedPreferences file named "ttcjpay_fingerprint". The first getInstance call opens
 * that file from the cashier's application context. Each getter and setter builds a key and goes
 * through putString2 or getString2. When no preferences object exists, those helpers skip writes
 * and return the caller's default.
 */
package com.android.ttcjpaysdk.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.ttcjpaysdk.base.CashierManager;
import com.ss.android.ugc.aweme.keva.KevaSharedPrefs;

public class FingerprintCache {

    /**
     * Created lazily with double-checked locking on the class.
     */
    private static FingerprintCache instance = null;
    /**
     * Assigned only inside the creation block of getInstance, so it stays null for the process if
     * the app context was null then or opening threw.
     */
    private static SharedPreferences prefs;

    public static FingerprintCache getInstance() {
        if (instance == null) {
            synchronized (FingerprintCache.class) {
                if (instance == null) {
                    instance = new FingerprintCache();
                    if (CashierManager.getInstance().appContext != null) {
                        // Any exception while opening is swallowed; prefs stays null and every
                        // read returns its default.
                        try {//延迟加载，需要做容错处理
                            prefs = KevaSharedPrefs.getSharedPreferences(CashierManager.getInstance().appContext, "ttcjpay_fingerprint", Context.MODE_PRIVATE);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return instance;
    }

    private static SharedPreferences getPrefs() {
        return prefs;
    }

    private void putString2(String key, String value) {
        if (getPrefs() != null) {
            // apply() writes asynchronously; the write is silently dropped while prefs is null.
            getPrefs().edit().putString(key, value).apply();
        }
    }

    private String getString2(String key, String defValue) {
        if (getPrefs() != null) {
            return getPrefs().getString(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 取出token
     */
    public final String getToken(String merchantID, String userID) {
        // The key is the prefix followed by merchantID and userID with no separator, e.g. merchant
        // "m1" and user "u2" give "tokenm1u2".
        return getString2("token" + merchantID + userID, "");
    }

    /**
     * 保存token
     */
    public final void setToken(String token, String merchantID, String userID) {
        putString2("token"+merchantID + userID, token);
    }

    /**
     * 取出serialnum
     */
    public final String getSerialNum(String merchantID, String userID) {
        return getString2("serial_num" + merchantID + userID, "");
    }

    /**
     * 保存serialnum
     */
    public final void setSerialNum(String serialNum, String merchantID, String userID) {
        putString2("serial_num" + merchantID + userID, serialNum);
    }

    /**
     * 查询iv
     */
    public final String getIv(String merchantID, String userID) {
        return getString2("iv" + merchantID + userID, "");
    }

    /**
     * 保存iv
     */
    public final void setIv(String iv, String merchantID, String userID) {
        putString2("iv" + merchantID + userID, iv);
    }
}
