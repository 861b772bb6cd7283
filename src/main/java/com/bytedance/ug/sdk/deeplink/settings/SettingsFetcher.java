/*
 * Fetches remote settings. a() builds the request URL with caller, app id, platform and SDK
 * version parameters. requestSettings posts an encrypted JSON body holding the app id through
 * HttpClient. A successful response is unpacked into the b fields. Every failure path returns the
 * response object without setting its a field to true.
 */
package com.bytedance.ug.sdk.deeplink.settings;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.frameworks.core.encrypt.TTEncryptUtils;
import com.bytedance.news.common.settings.api.a_2;
import com.bytedance.news.common.settings.api.b;
import com.bytedance.news.common.settings.api.c_2;
import com.bytedance.ug.sdk.deeplink.AppInfo;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.ServiceLocator;
import com.bytedance.ug.sdk.deeplink.network.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

final class SettingsFetcher implements a_2 {

    private static String requestSettings(String url) {
        // If building or encrypting the body throws, encrypt stays null and the post still goes
        // ahead.
        byte[] encrypt = null;
        try {
            JSONObject jsonObject = new JSONObject();
            AppInfo appInfo = DeepLinkApi.getDependAbility();
            if (appInfo != null) {
                jsonObject.put("aid", appInfo.getAppId());
            }
            // With an app id of "1234" the plaintext is {"aid":"1234"}; without AppInfo it is {}.
            byte[] bytes = jsonObject.toString().getBytes("UTF-8");
            encrypt = TTEncryptUtils.encrypt(bytes, bytes.length);
        } catch (Throwable ignored) {
        }
        // With no registered HttpClient, or when the post throws, null is returned, and a() treats
        // that as an empty result.
        HttpClient net = ServiceLocator.get(HttpClient.class);
        if (net != null) {
            try {
                return net.post(url, encrypt, false, "application/json", true);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    @Override
    public final b a() {
        b response = new b();
        Uri.Builder buildUpon = Uri.parse("https://settings.example/service/settings/v3/").buildUpon();
        buildUpon.appendQueryParameter("caller_name", "zlink");
        AppInfo appInfo = DeepLinkApi.getDependAbility();
        // The aid parameter is omitted when there is no AppInfo or its id is empty.
        if (!(appInfo == null || TextUtils.isEmpty(appInfo.getAppId()))) {
            buildUpon.appendQueryParameter("aid", appInfo.getAppId());
        }
        buildUpon.appendQueryParameter("device_platform", "android");
        buildUpon.appendQueryParameter("zlink_sdk_version", "0.0.1");
        String result = requestSettings(buildUpon.toString());
        if (TextUtils.isEmpty(result)) {
            return response;
        }
        try {
            JSONObject json = new JSONObject(result);
            // The message is compared with "success" case-insensitively; any other value, or a
            // missing message, is treated as failure.
            if (!"success".equalsIgnoreCase(json.optString("message"))) {
                return response;
            }
            JSONObject data = json.optJSONObject("data");
            response.b = new c_2(data.optJSONObject("settings"), null);
            response.c = data.optJSONObject("vid_info");
            response.d = data.optString("ctx_infos");
            // Success is flagged only after the settings, vid_info and ctx_infos fields are
            // filled.
            response.a = true;
            return response;
        } catch (JSONException ignored) {
            return response;
        }
    }
}
