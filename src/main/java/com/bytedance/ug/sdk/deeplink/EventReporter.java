/*
 * Logs each event with its payload, then forwards it to the host's onEvent; getDependAbility
 * throws when nothing is stored, so reporting needs init to have stored the dependency.
 */
package com.bytedance.ug.sdk.deeplink;

import org.json.JSONObject;

@SuppressWarnings({"PMD.ClassNamingConventions", "PMD.UseUtilityClass"})
final class EventReporter {

  static void reportEvent(String tag, JSONObject json) {
    StringBuilder sb = new StringBuilder();
    sb.append("onEvent event=");
    sb.append(tag);
    sb.append(",jsonObject=");
    sb.append(json);
    DeepLinkLogger.log(DeepLinkApi.TAG, sb.toString());
    if (DeepLinkApi.getDependAbility() != null) {
      DeepLinkApi.getDependAbility().onEvent(tag, json);
    }
  }
}
