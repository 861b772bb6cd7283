/*
 * Static pass-through wrappers around getSystemService, the primary clip and its description, and
 * per-type network info, so these reads go through one place in this package.
 */
package com.bytedance.ug.sdk.deeplink;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 系统服务访问入口（隐私合规统一收口）
 */
final class SystemServices {

  static Object getSystemService(Context context, String name) {
    return context.getSystemService(name);
  }

  /**
   * Returns whatever the ClipboardManager holds, which is null when the clipboard has no clip.
   */
  static ClipData getPrimaryClip(ClipboardManager clipboardManager) {
    return clipboardManager.getPrimaryClip();
  }

  static ClipDescription getPrimaryClipDescription(ClipboardManager clipboardManager) {
    return clipboardManager.getPrimaryClipDescription();
  }

  /**
   * The type is one of ConnectivityManager's TYPE_ constants; this call is deprecated on newer
   * Android levels.
   */
  static NetworkInfo getNetworkInfo(ConnectivityManager connectivityManager, int type) {
    return connectivityManager.getNetworkInfo(type);
  }
}
