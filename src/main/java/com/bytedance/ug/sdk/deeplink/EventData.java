/*
 * Builds the JSON payloads for reported events. Activation params hold the current uri, the given
 * source and the time in whole seconds. Token params hold the token, or an empty string when it is
 * missing. Both tag the payload with growth_deepevent "1" and return whatever was filled in if a
 * put fails.
 */
package com.bytedance.ug.sdk.deeplink;

import android.text.TextUtils;

import org.json.JSONObject;

final class EventData {

  static JSONObject buildActivationParams(DeepLinkSource deepLinkSource) {
    JSONObject eventData = new JSONObject();
    try {
      // act_uri \ act_uri_type \ act_time
      eventData.put("act_uri", DeepLinkApi.currentUri);
      eventData.put("act_uri_type", deepLinkSource.toString());
      // Seconds since the epoch as a string, for example 1700000000123 ms gives "1700000000".
      eventData.put("act_time", String.valueOf(System.currentTimeMillis() / 1000));
      eventData.put("growth_deepevent", "1");
    } catch (Throwable e) {
      DeepLinkLogger.log(DeepLinkApi.TAG, "EventData getSchemeParams error", e);
    }
    return eventData;
  }

  static JSONObject buildTokenParams(String token) {
    JSONObject eventData = new JSONObject();
    token = TextUtils.isEmpty(token) ? "" : token;
    try {
      eventData.put("data", token);
      eventData.put("growth_deepevent", "1");
    } catch (Throwable e) {
      DeepLinkLogger.log(DeepLinkApi.TAG, "EventData getTokenParams error", e);
    }
    return eventData;
  }
}
