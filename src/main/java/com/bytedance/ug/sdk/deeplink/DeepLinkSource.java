/*
 * Enumerates where a launch came from: illegal, App Links, URI scheme or clipboard.
 */
package com.bytedance.ug.sdk.deeplink;

/**
 * 调起来源
 */
public enum DeepLinkSource {
  ILLEGAL, APP_LINKS, URI_SCHEME, CLIPBOARD
}
