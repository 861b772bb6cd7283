// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): the exposure switches (a: one shared preferences file for all settings).
package com.bytedance.news.common.settings.api.a;

import android.content.Context;

public final class a {
    public boolean a;

    public static a a(Context context) {
        return new a();
    }
}
