// Stand-in for the Alipay SDK's auth task (com.alipay.sdk.app.AuthTask, shipped obfuscated as
// com.alipay.sdk.app.b): a(authInfo, showLoading) runs the Alipay login/authorisation and returns its
// result map. No Alipay app is here, so the stand-in answers from the auth string itself: a complete
// request (apiname, app_id, target_id) is authorised with an auth code made from it, anything else is
// refused with Alipay's parameter error (4001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class b {
    public b(Activity activity) {
    }

    public synchronized Map<String, String> a(String authInfo, boolean showLoading) {
        Map<String, String> params = new HashMap<>();
        if (authInfo != null) {
            for (String pair : authInfo.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    params.put(kv[0], kv[1]);
                }
            }
        }
        Map<String, String> result = new HashMap<>();
        String appId = params.get("app_id");
        String targetId = params.get("target_id");
        if (params.get("apiname") == null || appId == null || targetId == null) {
            result.put("resultStatus", "4001");
            result.put("memo", "参数错误");
            result.put("result", "");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("memo", "处理成功");
        result.put("result", "success=true&result_code=200&app_id=" + appId + "&auth_code=AC" + Integer.toHexString((appId + targetId).hashCode()) + "&target_id=" + targetId);
        return result;
    }
}
