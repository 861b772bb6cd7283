// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): the request service that fetches settings.
package com.bytedance.news.common.settings.api;

public interface a_2 {
    b a();
}
