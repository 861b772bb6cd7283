package com.android.ttcjpaysdk.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.ttcjpaysdk.base.CashierManager;

/**
 * The SDK's own preferences file (theme_info and the like), opened with the context the host
 * handed to CashierManager.
 */
public final class PreferenceHelper {
    private static final String NAME = "ttcjpay_preferences";
    private static SharedPreferences preferences;

    private PreferenceHelper() {
    }

    /**
     * Opens the file once a context is known; until then getPreferences() stays null.
     */
    public static synchronized void init() {
        if (preferences != null) {
            return;
        }
        Context context = CashierManager.getInstance().appContext;
        if (context == null) {
            context = CashierManager.getInstance().getContext();
        }
        if (context != null) {
            preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
