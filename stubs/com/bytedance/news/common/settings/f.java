// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): hears each applied settings update.
package com.bytedance.news.common.settings;

public interface f {
    void onSettingsUpdate(com.bytedance.news.common.settings.api.c_2 data);
}
