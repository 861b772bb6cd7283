/*
 * Declares one payment entry point that takes a context, two strings, JSON parameters and a
 * ThirdPartyPayCallback.
 */
package com.android.ttcjpaysdk.service;

import android.content.Context;

import org.json.JSONObject;

public interface TTCJPayThirdPartyPaymentIService extends IServiceBase {
  void executePay(Context paramContext, String paramString1, String paramString2, JSONObject paramJSONObject, ThirdPartyPayCallback callback);
}
