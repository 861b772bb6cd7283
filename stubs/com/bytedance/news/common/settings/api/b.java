// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): a fetch result: a success, b settings, c vid info, d context infos.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class b {
    public boolean a;
    public c_2 b;
    public JSONObject c;
    public String d;
}
