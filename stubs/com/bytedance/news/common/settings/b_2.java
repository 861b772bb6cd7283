// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): the provider of a client's config.
package com.bytedance.news.common.settings;

public interface b_2 {
    c_2 a();
}
