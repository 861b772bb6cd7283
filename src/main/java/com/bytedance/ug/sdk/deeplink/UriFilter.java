package com.bytedance.ug.sdk.deeplink;

/**
 * 宿主判断 uri 是否由自己处理
 */
public interface UriFilter {
  boolean matches(String uri, boolean fromClipboard);
}
