/*
 * Builds the rule-config request URL from SdkManager's static state and computes the signature
 * used to check the response. The constructor picks a host by SdkManager.environment, then appends
 * the security key, app version, utdid, OS version and device model as encoded query parameters.
 * RuleVerifyTask later reads ruleUrl and the listener, and compares sign against the response's
 * own sign field.
 */
package com.brilaria.lite.context.remote;

import android.content.Context;
import android.net.Uri;

import com.b.a.context.SdkEnvironment;
import com.b.a.context.SdkManager;
import com.brilaria.lite.util.DigestUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK初始化时获取配置信息的请求
 */
public final class RuleRequest {

    /** 上下文 */
    public Context context;
    /** 监听接口 */
    public RequestListener listener;
    /**
     * 拼接后的URL
     * 规则如下：
    <pre>
    http://ruleUrl/?k=ASdLASDASDAL&v=1.0.0&t=ADSASDADASDASD
    k代表安全key
    v代表App版本
    t代表utdid
    o代表操作系统
    m代表设备型号
    </pre>
     */
    String ruleUrl;

    /** 请求构造方法，按运行环境拼接接口地址 */
    public RuleRequest(Context context, RequestListener listener) {
        this.context = context;
        this.listener = listener;
        String ruleUrl = "";
        // An environment matched by no case leaves the base empty, so the URL then begins directly
        // with the k parameter.
        switch (SdkManager.environment) {
            case ONLINE:
                ruleUrl = "https://sdk.trade.example/%s/%s/lt_rule.htm?";
                break;
            case PRE:
                ruleUrl = "https://pre-sdk.trade.example/%s/%s/lt_rule.htm?";
                break;
            case TEST:
                ruleUrl = SdkEnvironment.TEST.ruleHost + "/%s/%s/lt_rule.htm?";
                break;
        }
        // The two %s slots take the SDK version and then the fixed platform name, in that order.
        ruleUrl = String.format(ruleUrl, SdkManager.sdkVersion, "android");
        StringBuilder builder = new StringBuilder();
        // Uri.encode escapes each value, and its second argument lists the characters left
        // unescaped.
        builder.append(ruleUrl).append("k=").append(Uri.encode(SdkManager.getSecurityKey(), "UTF-8")).append("&v=").append(Uri.encode(SdkManager.appVersion,
                "UTF-8")).append("&t=").append(Uri.encode(SdkManager.getUtdid(), "UTF-8")).append("&o=").append(Uri.encode(SdkManager.getOsVersion(), "UTF-8")).append
                ("&m=").append(Uri.encode(SdkManager.getDeviceModel(), "UTF-8"));
        this.ruleUrl = builder.toString();
    }

    /**
     * 签名校验时把返回json的key和值串联，加盐后按字符排序，再计算摘要
     *
     * @param srcText 返回的json文本
     * @return 摘要；json解析失败时为空串，生成摘要失败时为null
     */
    static String sign(String srcText) {
        String signature = null;
        StringBuilder builder = new StringBuilder();
        try {
            JSONObject json = new JSONObject(srcText);
            appendSignParams(json, builder);
            try {
                builder.append("SIGN_SALT_PLACEHOLDER");
                char[] charArray = builder.toString().toCharArray();
                // Sorting the characters makes the digest independent of key iteration order. For
                // example, {"b":2,"a":1,"sign":"x"} yields "b2a1" or "a1b2", and either, plus the
                // salt, sorts to the same string.
                Arrays.sort(charArray);
                signature = DigestUtil.digest(new String(charArray).getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                new StringBuilder().append("生成摘要错误").append(e.getMessage());
            }
        } catch (JSONException e) {
            new StringBuilder().append("json解析异常: msg=").append(e.getMessage());
            return "";
        }
        return signature;
    }

    /**
     * Walks the parsed JSON depth-first: an object adds each key and then its value, an array adds
     * its elements in order, and any other value is appended as text. A "sign" key is skipped at
     * every depth, so the signature never covers itself.
     */
    private static void appendSignParams(Object json, StringBuilder buffer) {
        if (json == null) {
            return;
        }
        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;
            Iterator<String> keys = jsonObject.keys();
            try {
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key.equals("sign")) {
                        continue;
                    }
                    Object value = jsonObject.get(key);
                    // The key is appended only when the value is non-null. The value is still
                    // recursed, and a null value returns at once.
                    if (value != null) {
                        buffer.append(key);
                    }
                    appendSignParams(value, buffer);
                }
            } catch (JSONException e) {
                // A parse error stops the walk of this object but keeps what was already appended,
                // so signing goes on with the partial text.
                new StringBuilder().append("json解析异常: msg=").append(e.getMessage());
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            try {
                for (int i = 0; i < array.length(); i++) {
                    appendSignParams(array.get(i), buffer);
                }
            } catch (JSONException e) {
                new StringBuilder().append("json解析异常: msg=").append(e.getMessage());
            }
        } else {
            buffer.append(json);
        }
    }

    /** 配置请求结果回调 */
    public interface RequestListener {
        void onSuccess(Object config, String result);
        void onFailure(String code, String msg);
    }
}
