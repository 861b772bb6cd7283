// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): creates the instances a settings class holds.
package com.bytedance.news.common.settings.a;

public interface b {
}
