// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): the key-value storage of one settings class (e has, a/b/c/d get String/int/long/boolean, a(k,v) put, a() commit).
package com.bytedance.news.common.settings.api;

import android.content.SharedPreferences;

public class f {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public f(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean e(String key) {
        return preferences.contains(key);
    }

    public String a(String key) {
        return preferences.getString(key, null);
    }

    public int b(String key) {
        return preferences.getInt(key, 0);
    }

    public long c(String key) {
        return preferences.getLong(key, 0);
    }

    public boolean d(String key) {
        return preferences.getBoolean(key, false);
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public void a(String key, String value) {
        editor().putString(key, value);
    }

    public void a(String key, int value) {
        editor().putInt(key, value);
    }

    public void a(String key, long value) {
        editor().putLong(key, value);
    }

    public void a(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public void a() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
