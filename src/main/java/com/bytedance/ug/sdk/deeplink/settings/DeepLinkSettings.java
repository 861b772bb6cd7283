package com.bytedance.ug.sdk.deeplink.settings;

import com.bytedance.news.common.settings.api.c_2;

import java.util.List;

/**
 * zlink 下发的配置
 */
public interface DeepLinkSettings {
  /** App Link 的 Host 列表 */
  List<String> getAppLinkHostList();

  /** App Link 解析超时，毫秒 */
  int getRequestTimeout();

  /** 配置更新间隔，秒 */
  long getSettingsUpdateInterval();

  boolean isForbidCheckClipboard();

  void updateSettings(c_2 settings);
}
