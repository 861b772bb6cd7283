// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): the store of update tokens (which copy was applied last).
package com.bytedance.news.common.settings.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class e {
    public final SharedPreferences a;

    private e(Context context) {
        a = context.getSharedPreferences("settings_tokens", Context.MODE_PRIVATE);
    }

    public static e a(Context context) {
        return new e(context);
    }

    public static String a(String prefix, String settingsId) {
        return prefix + "_" + settingsId;
    }

    public int a(String key) {
        return a.getInt(key, 0);
    }

    public void a(String key, int value) {
        a.edit().putInt(key, value).apply();
    }
}
