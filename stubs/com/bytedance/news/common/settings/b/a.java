// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): the default storage factory (one SharedPreferences file per settings id).
package com.bytedance.news.common.settings.b;

import android.content.Context;

public class a {
    public com.bytedance.news.common.settings.api.f a(Context context, String settingsId) {
        return new com.bytedance.news.common.settings.api.f(context.getSharedPreferences(settingsId, Context.MODE_PRIVATE));
    }
}
