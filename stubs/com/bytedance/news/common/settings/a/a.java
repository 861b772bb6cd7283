// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): holds the context the SDK was set up with.
package com.bytedance.news.common.settings.a;

import android.content.Context;

public final class a {
    static Context context;

    public static Context a() {
        return context;
    }

    public static void a(Context value) {
        context = value.getApplicationContext();
    }
}
