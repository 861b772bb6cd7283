package com.bytedance.ug.sdk.deeplink;

import java.util.List;

/**
 * 宿主的 App Link 回调：提供 Host 列表，接收解析出的 scheme
 */
public interface DeepLinkCallback {
  List<String> getHostList();

  void onSchemeResolved(String scheme);
}
