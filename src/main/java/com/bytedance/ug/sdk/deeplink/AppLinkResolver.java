/*
 * Background task that asks the resolve endpoint, through the host-registered HttpClient, which
 * scheme an App Link maps to, and hands a non-empty scheme to the callback through DeepLinkApi's
 * main handler. It does nothing when no HttpClient is registered. A non-zero code, an empty scheme
 * or any thrown error ends the run with at most a log line and no callback.
 */
package com.bytedance.ug.sdk.deeplink;

import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.network.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 向 zlink 服务查询 App Link 对应的 scheme，查到后在主线程回调宿主
 */
final class AppLinkResolver implements Runnable {
  private static final String endpoint = "https://zlink.example/api/resolve_applink";

  private final String uri;
  private final int timeoutMs;
  private final DeepLinkCallback callback;

  AppLinkResolver(String uri, int timeoutMs, DeepLinkCallback callback) {
    this.uri = uri;
    this.timeoutMs = timeoutMs;
    this.callback = callback;
  }

  @Override
  public void run() {
    // Without a registered HttpClient the run ends quietly and the callback is not called.
    HttpClient client = ServiceLocator.get(HttpClient.class);
    if (client == null) {
      return;
    }
    try {
      Map<String, String> params = new HashMap<>();
      params.put("applink", uri);
      params.put("aid", DeepLinkApi.getDependAbility().getAppId());
      String body = client.request(endpoint, params, true, timeoutMs);
      JSONObject json = new JSONObject(body);
      // A missing code counts as -1, so only an explicit code of 0 goes on.
      if (json.optInt("code", -1) != 0) {
        DeepLinkLogger.log(DeepLinkApi.TAG, "resolve app link failed: " + json.optString("message"));
        return;
      }
      JSONObject data = json.optJSONObject("data");
      // A missing data object gives an empty scheme, which the check below drops.
      final String scheme = data == null ? "" : data.optString("scheme");
      if (!TextUtils.isEmpty(scheme)) {
        // The callback is posted to the main handler rather than run on the thread executing this
        // task.
        DeepLinkApi.getMainHandler().post(() -> callback.onSchemeResolved(scheme));
      }
    } catch (Throwable throwable) {
      // Catching Throwable keeps network, JSON and lookup errors from leaving the executor thread.
      DeepLinkLogger.log(DeepLinkApi.TAG, "resolve app link error", throwable);
    }
  }
}
