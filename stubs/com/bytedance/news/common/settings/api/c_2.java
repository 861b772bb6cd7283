// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): one settings copy: a the values, c its update token.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class c_2 {
    public JSONObject a;
    public String c;

    public c_2(JSONObject values, String token) {
        a = values;
        c = token;
    }
}
