/*
 * Starts the bind-card query loop for an activity together with a ten-second timer. A successful
 * query cancels the timer, and if the timer fires first it opens the after-bind page, stops the
 * queries and reports a timeout. The timer is created in run(), so run() needs a thread with a
 * Looper, such as the UI thread.
 */
package com.android.ttcjpaysdk.paymanager.tracking;

import android.app.Activity;
import android.os.CountDownTimer;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;

import org.json.JSONObject;

public final class QueryTimeoutRunnable implements Runnable {
   final Activity activity;
   final BindCardRequests request;

   public QueryTimeoutRunnable(Activity activity, BindCardRequests request) {
      this.activity = activity;
      this.request = request;
   }

   public final void run() {
      // stops the polling after ten seconds and continues with the flow
      CountDownTimer timer = new CountDownTimer(10000L, 10000L) {
         public final void onFinish() {
            // The page opens before the request is disabled and cancelled.
            CardFlowHelper.openAfterBindCard(activity);
            request.enabled = false;
            request.cancelAll();
            EventTracker.trackEvent(activity, "wallet_bind_card_query_channel_timeout", null);
            CashierManager.getInstance().reportMonitorEvent("wallet_rd_bind_card_query_channel_timeout", (JSONObject)null);
         }

         public final void onTick(long millisUntilFinished) {
         }
      };
      // The first query is sent before the timer starts.
      CardFlowHelper.pollBindCardQuery(this.activity, this.request, timer);
      timer.start();
   }
}
