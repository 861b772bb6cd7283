/*
 * Static wrappers writing deep-link log lines to logcat at debug level, with or without a
 * throwable.
 */
package com.bytedance.ug.sdk.deeplink;

import android.util.Log;

final class DeepLinkLogger {

  static void log(String tag, String msg) {
    Log.d(tag, msg);
  }

  static void log(String tag, String msg, Throwable throwable) {
    Log.d(tag, msg, throwable);
  }
}
