/*
 * Forwards an analytics event to the observer registered on CashierManager. It merges the caller's
 * parameters into the common analytics parameters and adds a source label chosen by
 * CardFlowHelper.bindScene. Without an observer the event is dropped.
 */
package com.android.ttcjpaysdk.paymanager.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class EventTracker {
   public static void trackEvent(Context context, String eventName, Map<String, String> extraParams) {
      String source = "";
      // Scenes 1001 and 1003 share two labels and pick one by whether BindCardActivateCardActivity
      // is in the foreground. Scene 0 and any unlisted scene add no source.
      switch(CardFlowHelper.bindScene) {
      case 1000:
         source = "\u5355\u72ec\u7ed1\u5361";
         break;
      case 1001:
      case 1003:
         if (BindCardActivateCardActivity.isForeground) {
            source = "\u63d0\u73b0\u6fc0\u6d3b";
         } else {
            source = "\u63d0\u73b0\u7ed1\u5361";
         }
         break;
      case 1002:
         source = "\u91cd\u7f6e\u5bc6\u7801";
         break;
      case 1005:
         source = "\u652f\u4ed8\u6536\u94f6\u53f0\u7b7e\u7ea6\u5e76\u652f\u4ed8";
      }

      HashMap params = (HashMap)PayCommonUtils.getAnalyticsParams(context);
      // Caller keys overwrite common keys with the same name. If the common parameters are null,
      // the extra parameters are dropped and the observer receives null.
      if (extraParams != null && params != null) {
         Iterator<String> iterator = extraParams.keySet().iterator();

         while(iterator.hasNext()) {
            String key = iterator.next();
            params.put(key, extraParams.get(key));
         }
      }

      if (params != null && !TextUtils.isEmpty(source)) {
         // Set after the merge, so it overrides any source key the caller passed.
         params.put("source", source);
      }

      if (CashierManager.getInstance().observer != null) {
         CashierManager.getInstance().observer.onEvent(eventName, params);
      }

   }
}
