/*
 * Holder pairing a held-back launch URI with its immediate-report flag and callback; uri and flag
 * are final, the callback may be replaced.
 */
package com.bytedance.ug.sdk.deeplink;

import android.net.Uri;

/**
 * 暂存的调起：等初始化或 settings 下发后再处理
 */
public final class DeferredCallback {
  public final Uri uri;
  /** 是否立即上报 */
  public final boolean immediate;
  public DeepLinkCallback callback;

  public DeferredCallback(Uri uri, boolean immediate, DeepLinkCallback callback) {
    this.uri = uri;
    this.immediate = immediate;
    this.callback = callback;
  }
}
