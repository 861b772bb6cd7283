/*
 * Contract for a handler that first says whether it can take a link text and then handles it.
 */
package com.bytedance.ug.sdk.deeplink;

import android.content.Context;

/**
 * 处理一条剪切板文本
 */
interface DeepLinkHandler {
  boolean handle(Context context, String link);

  boolean canHandle(String link);
}
