// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): the local copy of the last settings fetched for each settings id.
package com.bytedance.news.common.settings.a;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public final class c_2 {
    private final SharedPreferences preferences;

    private c_2(Context context) {
        preferences = context.getSharedPreferences("settings_local_copy", Context.MODE_PRIVATE);
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public com.bytedance.news.common.settings.api.c_2 a(String settingsId) {
        String json = preferences.getString(settingsId, null);
        if (json == null) {
            return null;
        }
        try {
            return new com.bytedance.news.common.settings.api.c_2(new JSONObject(json), preferences.getString(settingsId + "_token", null));
        } catch (Exception e) {
            return null;
        }
    }

    public void a(String settingsId, com.bytedance.news.common.settings.api.c_2 settings) {
        preferences.edit().putString(settingsId, String.valueOf(settings.a)).putString(settingsId + "_token", settings.c).apply();
    }
}
