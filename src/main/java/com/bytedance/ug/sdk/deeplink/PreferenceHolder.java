/*
 * Keeps one process-wide SharedPreferences file, zlink_sdk, opened by the first init given a
 * non-null context.
 */
package com.bytedance.ug.sdk.deeplink;

import android.content.Context;
import android.content.SharedPreferences;

final class PreferenceHolder {
  static SharedPreferences preferences;

  static void init(Context context) {
    // Later calls keep the first instance; a null context leaves it unset.
    if (preferences == null && context != null) {
      preferences = context.getSharedPreferences("zlink_sdk", Context.MODE_PRIVATE);
    }
  }
}
