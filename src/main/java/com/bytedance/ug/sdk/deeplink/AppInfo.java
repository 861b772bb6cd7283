/*
 * Host abilities the deep-link code relies on: supported schemes and scheme matching, app and
 * device ids, and event reporting.
 */
package com.bytedance.ug.sdk.deeplink;

import java.util.List;

import org.json.JSONObject;

/**
 * 宿主提供的能力：应用信息和埋点上报
 */
public interface AppInfo {
  /** 宿主支持的 scheme */
  List<String> getSchemes();

  /** uri 是否为宿主自己能打开的 scheme */
  boolean matchesScheme(String uri);

  String getAppId();

  String getDeviceId();

  void onEvent(String event, JSONObject params);
}
