// Stand-in for the account SDK's utils: counts the pages a sign-in web view loads itself.
package com.bytedance.sdk.account.utils;

import android.content.Context;

public final class AccountUtils {
    public static int urlLoadings;

    public static void onUrlLoading(Context context) {
        urlLoadings++;
    }
}
