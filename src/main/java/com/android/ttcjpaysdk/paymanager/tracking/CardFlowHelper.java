/*
 * Drives the bind-card flow and what happens after it. startWithdraw asks for a bind-card order,
 * records the scene and bizOrderNo, and routes the user by pay-id and password state to the phone,
 * password, welcome-back or first-step page. After binding, callers either open the page for the
 * scene at once or poll the channel query for bizOrderNo. Polling continues until the query
 * returns CD0000 or a ten-second CountDownTimer fires, and then the page for the scene opens. All
 * state lives in static fields shared by every call, and bindScene is also read by EventTracker to
 * label events.
 */
package com.android.ttcjpaysdk.paymanager.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardWelcomeBackActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BaseResponse2;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawLimitFlowActivity;
import com.android.ttcjpaysdk.service.ServiceManager2;
import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.WithdrawHelper;
import com.android.ttcjpaysdk.web.H5Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public final class CardFlowHelper {
   /**
    * Order number from the last bind-card response. Both polling methods send nothing while it is
    * empty, and it is reset to null for every parsed response in startWithdraw.
    */
   public static String bizOrderNo;
   /**
    * Scene code of the current flow, starting at 0. A value of 1005 makes openAfterBindCard query
    * relation info instead of opening the withdraw page.
    */
   public static int bindScene;
   public static String lastCode;
   /**
    * Set true when the phone or first-step page opens, and false when the password or welcome-back
    * page opens.
    */
   public static boolean phoneStepShown;
   public static String lastParams;
   /**
    * Held weakly so this static field does not keep the context from being collected; the withdraw
    * result is posted only while the context is still reachable.
    */
   public static WeakReference<Context> contextRef;

   static {
      phoneStepShown = true;
      bindScene = 0;
   }

   /**
    * Starts a withdraw request and posts a successful result to the context in contextRef; a
    * failed result is dropped. Only scene 1003 with refreshWithdraw reaches this.
    */
   private static void registerQueryDataCallback() {
      WithdrawHelper.createWithdrawRequest(new NetworkCallback() {
         @Override
         public final void onSuccess(JSONObject response) {
            if (CardFlowHelper.contextRef != null && CardFlowHelper.contextRef.get() != null) {
               WithdrawHelper.postQueryResult(CardFlowHelper.contextRef.get(), response, true, 0L, null);
            }

         }

         @Override
         public final void onFailure(JSONObject response) {
         }
      });
   }

   // queries the bind card order again until it succeeds or the query is disabled by the timer
   public static void pollBindCardQuery(final Activity activity, final BindCardRequests request, final CountDownTimer timer) {
      // Each call sends one queryChannel request. When the response is not CD0000 and the request
      // is still enabled, the callback calls this method again, so queries run back to back with
      // no delay between them. A failure response ends the chain, and the timer then finishes the
      // flow.
      NetworkCallback callback = new NetworkCallback() {
         @Override
         public final void onSuccess(JSONObject response) {
            if ((new BaseResponse2(response)).isResponseOK("CD0000")) {
               CardFlowHelper.openAfterBindCard(activity);
               if (timer != null) {
                  timer.cancel();
               }

               // Clearing enabled stops any later non-success response from issuing another query.
               request.enabled = false;
               request.cancelAll();
               return;
            }

            if (request.enabled) {
               CardFlowHelper.pollBindCardQuery(activity, request, timer);
            }

         }

         @Override
         public final void onFailure(JSONObject response) {
         }
      };
      if (!TextUtils.isEmpty(bizOrderNo) && request != null) {
         request.queryChannel(activity, bizOrderNo, callback);
      }

   }

   /**
    * Scene 1005 checks the relation info and opens the checkout counter with code 0 or 1; every
    * other scene opens WithdrawActivity.
    */
   public static void openAfterBindCard(Context context) {
      if (bindScene == 1005) {
         queryBindCardStatus(context);
      } else {
         openWithdrawActivity(context);
      }

   }

   private static void openPage(Context context, int scene, String uid, boolean refreshWithdraw) {
      // Fixes queryRelation to false and the checkout code to -1, so scene 1005 reached this way
      // opens the checkout counter with -1.
      openPageByType(context, scene, uid, refreshWithdraw, false, "-1");
   }

   /**
    * Routes by scene: 1000 opens the card list for uid, 1001 the withdraw activity, 1002
    * forgot-password, 1003 a withdraw query, and 1005 a relation query or the checkout counter. A
    * null context or any other code opens nothing.
    */
   public static void openPageByType(Context context, int scene, String uid, boolean refreshWithdraw, boolean queryRelation, String checkoutCode) {
      if (context == null) {
         return;
      }

      switch (scene) {
      case 1000: {
         Intent intent = new Intent(context, BankCardActivity.class);
         intent.putExtra("TTCJPayKeyBankCardUidParams", uid);
         context.startActivity(intent);
         return;
      }
      case 1001:
         openWithdrawActivity(context);
         return;
      case 1002:
         context.startActivity(new Intent(context, ForgotPasswordActivity.class));
         return;
      case 1003:
         // The polling paths always pass refreshWithdraw as true, so after a bind query scene 1003
         // re-requests withdraw data instead of starting a withdraw query.
         if (refreshWithdraw) {
            contextRef = new WeakReference<>(context);
            registerQueryDataCallback();
            return;
         }

         WithdrawHelper.startWithdrawQuery(context, 0L);
         return;
      case 1005:
         if (queryRelation) {
            queryBindCardStatus(context);
            return;
         }

         openCheckoutCounter(context, checkoutCode);
         return;
      default:
         return;
      }
   }

   /**
    * Sends service 12 with the given code under param_checkout_counter. Nothing opens when no
    * payment service is registered with ServiceManager2.
    */
   public static void openCheckoutCounter(Context context, String code) {
      Bundle bundle = new Bundle();
      bundle.putString("service", "12");
      bundle.putString("code", code);
      if (ServiceManager2.getInstance().paymentService != null) {
         Intent checkoutCounterIntent = ServiceManager2.getInstance().paymentService.getCheckoutCounterIntent(context);
         checkoutCounterIntent.putExtra("param_checkout_counter", bundle);
         context.startActivity(checkoutCounterIntent);
      }

   }

   /**
    * continueBindCard passes an executeType of 8; the response travels to the password page as an
    * intent extra.
    */
   public static void openPasswordPage(Context context, UnionPayResponse response, int executeType) {
      phoneStepShown = false;
      Intent intent = new Intent(context, PasswordComponentActivity.class);
      intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", executeType);
      intent.putExtra("TTCJPayKeyULParamsDataParams", response);
      context.startActivity(intent);
   }

   /**
    * Always polls with queryRelation false. When broadcastOnly is true, a local broadcast replaces
    * the page open and the callback is not called.
    */
   public static void openWithdrawWithCallback(Context context, boolean broadcastOnly, int scene, String uid, CardFlowHelper.Callback callback) {
      startTimedBindQuery(context, broadcastOnly, scene, uid, false, callback);
   }

   /**
    * Waits for the bind query only when waitForBind is set and an order number exists. Otherwise
    * it opens the page at once through openPage, with checkout code -1.
    */
   public static void openWithdrawPage(Context context, boolean waitForBind, int scene, String uid, boolean refreshWithdraw, CardFlowHelper.Callback callback) {
      if (waitForBind && !TextUtils.isEmpty(bizOrderNo)) {
         openWithdrawWithCallback(context, false, scene, uid, callback);
      } else {
         openPage(context, scene, uid, refreshWithdraw);
      }

   }

   public static void openWithdrawPageByType(Context context, boolean waitForBind, int scene, boolean queryRelation, String checkoutCode, CardFlowHelper.Callback callback) {
      // Both branches pass an empty uid, so scene 1000 opens the card list without a uid.
      if (waitForBind && !TextUtils.isEmpty(bizOrderNo)) {
         // The callback is forwarded, so it is called when the bind query completes or times out.
         startTimedBindQuery(context, false, scene, "", queryRelation, callback);
      } else {
         openPageByType(context, scene, "", false, queryRelation, checkoutCode);
      }

   }

   public static void sendWithdrawStartBroadcast(Context context) {
      // Only receivers registered with LocalBroadcastManager in this process receive it.
      LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.ttcjpaysdk.withdraw.start.query.data.action"));
   }

   // queries the bind card order again until it succeeds or the query is disabled by the timer
   public static void pollBindCardQueryWithCallback(final Context context, final BindCardRequests request, final CountDownTimer timer, final boolean broadcastOnly, final CardFlowHelper.Callback callback, final int scene, final String uid, final boolean queryRelation) {
      // Uses the same loop as pollBindCardQuery. On CD0000 it calls the callback and then opens
      // the scene page with refreshWithdraw true and an empty checkout code, or it only broadcasts
      // when broadcastOnly is set. It then cancels the timer and disables the request.
      NetworkCallback networkCallback = new NetworkCallback() {
         @Override
         public final void onSuccess(JSONObject response) {
            if ((new BaseResponse2(response)).isResponseOK("CD0000")) {
               if (!broadcastOnly) {
                  if (callback != null) {
                     callback.onComplete();
                  }

                  CardFlowHelper.openPageByType(context, scene, uid, true, queryRelation, "");
               } else {
                  CardFlowHelper.sendWithdrawStartBroadcast(context);
               }

               if (timer != null) {
                  timer.cancel();
               }

               request.cancelAll();
               request.enabled = false;
               return;
            }

            if (request.enabled) {
               CardFlowHelper.pollBindCardQueryWithCallback(context, request, timer, broadcastOnly, callback, scene, uid, queryRelation);
            }

         }

         @Override
         public final void onFailure(JSONObject response) {
         }
      };
      if (!TextUtils.isEmpty(bizOrderNo) && request != null) {
         request.queryChannel(context, bizOrderNo, networkCallback);
      }

   }

   /**
    * context must be an Activity, or the cast fails. The timer and the first query are created
    * inside runOnUiThread, so the timer's onFinish is delivered on the UI thread.
    */
   private static void startTimedBindQuery(final Context context, final boolean broadcastOnly, final int scene, final String uid, final boolean queryRelation, final CardFlowHelper.Callback callback) {
      final BindCardRequests request = new BindCardRequests();
      request.enabled = true;
      ((Activity)context).runOnUiThread(new Runnable() {
         public final void run() {
            // stops the polling after ten seconds and continues with the flow
            CountDownTimer timer = new CountDownTimer(10000L, 10000L) {
               public final void onFinish() {
                  // On timeout the page opens before the callback, which is the reverse of the
                  // order in the success path. Any outstanding queries are cancelled, and the
                  // timeout goes to both the event tracker and the monitor.
                  request.enabled = false;
                  if (!broadcastOnly) {
                     CardFlowHelper.openPageByType(context, scene, uid, true, queryRelation, "");
                     if (callback != null) {
                        callback.onComplete();
                     }
                  } else {
                     CardFlowHelper.sendWithdrawStartBroadcast(context);
                  }

                  request.cancelAll();
                  EventTracker.trackEvent(context, "wallet_bind_card_query_channel_timeout", null);
                  CashierManager.getInstance().reportMonitorEvent("wallet_rd_bind_card_query_channel_timeout", (JSONObject)null);
               }

               public final void onTick(long millisUntilFinished) {
               }
            };
            // The first query is sent before the timer starts; later queries are chained from each
            // response.
            CardFlowHelper.pollBindCardQueryWithCallback(context, request, timer, broadcastOnly, callback, scene, uid, queryRelation);
            timer.start();
         }
      });
   }

   /**
    * Records the scene and then requests a bind-card order. A response with error_code shows a
    * generic toast. CD0000 with valid pass data either opens the union-pass page or continues the
    * bind flow, and invalid pass data shows a different toast. A limit-flow code opens the limit
    * page, and any other code shows the server message, falling back to the generic text when it
    * is empty.
    */
   public static void startWithdraw(final Context context, final int scene, final TTCJPayWithdrawIService.WithdrawCallback callback) {
      bindScene = scene;
      BindCardRequests request = new BindCardRequests();
      request.addCardWithSource(context, new NetworkCallback() {
         @Override
         public final void onSuccess(JSONObject response) {
            if (response.has("error_code")) {
               final Context toastContext = context;
               DisplayUtils.showToast(toastContext, context.getResources().getString(2131569594));
            } else {
               UnionPayResponse unionPayResponse = new UnionPayResponse(response);
               // Cleared for every parsed response, so a failed attempt leaves no order number
               // from an earlier flow for the polling methods.
               CardFlowHelper.bizOrderNo = null;
               if (unionPayResponse.isResponseOK("CD0000")) {
                  if (unionPayResponse.isUnionPassDataValid()) {
                     if (unionPayResponse.ulParamMap != null) {
                        CardFlowHelper.bizOrderNo = unionPayResponse.ulParamMap.get("bizOrderNo");
                     }

                     boolean needUnionPass = unionPayResponse.ttcjPayUserInfo.pass_params.is_need_union_pass;
                     HashMap<String, String> eventParams = new HashMap<>();
                     eventParams.put("need_union_pass", String.valueOf(needUnionPass));
                     EventTracker.trackEvent(context, "wallet_bind_card_need_union_pass", eventParams);
                     // When union pass is needed and the redirect URL is empty, no page opens and
                     // the flow stops here.
                     if (unionPayResponse.ttcjPayUserInfo.pass_params.is_need_union_pass) {
                        Context pageContext = context;
                        String redirectUrl = PayCommonUtils.getRedirectUrl(unionPayResponse.ttcjPayUserInfo.pass_params);
                        if (!TextUtils.isEmpty(redirectUrl)) {
                           pageContext.startActivity(H5Activity.createIntent(pageContext, redirectUrl, "", true, "tt_cj_pay_enter_from_bind_card"));
                           if (pageContext instanceof Activity) {
                              PayCommonUtils.applyActivityTransition((Activity)pageContext);
                           }
                        }
                     } else {
                        CardFlowHelper.continueBindCard(context, unionPayResponse, scene);
                     }
                  } else {
                     final Context toastContext = context;
                     DisplayUtils.showToast(toastContext, context.getString(2131569603));
                  }
               } else if (BaseResponse2.isLimitFlow(unionPayResponse.code)) {
                  context.startActivity(WithdrawLimitFlowActivity.newIntent(context));
                  if (context instanceof Activity) {
                     PayCommonUtils.applyActivityTransition((Activity)context);
                  }
               } else {
                  Context toastContext = context;
                  String message;
                  if (!TextUtils.isEmpty(unionPayResponse.msg)) {
                     message = unionPayResponse.msg;
                  } else {
                     message = context.getString(2131569594);
                  }

                  DisplayUtils.showToast(toastContext, message);
               }
            }

            // The callback runs for every response, whatever its code; onFailure hands its error
            // (error_code) here.
            if (callback != null) {
               callback.onComplete();
            }

         }

         @Override
         public final void onFailure(JSONObject response) {
            // Failures take the same path as successes, so an error_code response shows the toast
            // and the callback still runs.
            onSuccess(response);
         }
      });
   }

   /**
    * Nothing happens unless the response carries user info and the context is an Activity. Scene
    * 1002 always goes to the first step. Otherwise the pay-id state decides: FOUR opens bind-phone
    * with the user's mobile; THREE opens the password page, or the first step when the password
    * status is NEGATIVE; TWO opens welcome-back; ONE opens bind-phone with an empty mobile when
    * none is known, else the first step. Any other state logs the event and opens nothing.
    */
   private static void continueBindCard(Context context, UnionPayResponse response, int scene) {
      if (response != null && response.ttcjPayUserInfo != null) {
         if (context instanceof Activity) {
            bindScene = scene;
            UserInfo userInfo = response.ttcjPayUserInfo;
            if (bindScene == 1002) {
               openBindCardFirstStep(context, response, true);
               PayCommonUtils.applyActivityTransition((Activity)context);
            } else {
               int payIdState = userInfo.pay_id_state;
               String authStatus = userInfo.auth_status;
               String pwdStatus = userInfo.pwd_status;
               HashMap<String, String> eventParams = new HashMap<>();
               eventParams.put("pay_id_state", String.valueOf(payIdState));
               eventParams.put("auth_status", authStatus);
               eventParams.put("pwd_status", pwdStatus);
               EventTracker.trackEvent(context, "wallet_bind_card_prefix_status", eventParams);
               switch (userInfo.getPayIdState()) {
                  case PAY_ID_STATE_FOUR:
                     phoneStepShown = true;
                     context.startActivity(BindPhoneActivity.createIntent(context, response, userInfo.mobile));
                     PayCommonUtils.applyActivityTransition((Activity)context);
                     return;
                  case PAY_ID_STATE_THREE:
                     if (userInfo.getPwdStatus() == UserInfo.PwdStatus.PWD_STATUS_POSITIVE) {
                        openPasswordPage(context, response, 8);
                     } else if (userInfo.getPwdStatus() == UserInfo.PwdStatus.PWD_STATUS_NEGATIVE) {
                        openBindCardFirstStep(context, response, true);
                     } else {
                        openPasswordPage(context, response, 8);
                     }

                     PayCommonUtils.applyActivityTransition((Activity)context);
                     return;
                  case PAY_ID_STATE_TWO:
                     phoneStepShown = false;
                     context.startActivity(BindCardWelcomeBackActivity.createIntent(context, response));
                     PayCommonUtils.applyActivityTransition((Activity)context);
                     return;
                  case PAY_ID_STATE_ONE:
                     if (TextUtils.isEmpty(userInfo.mobile)) {
                        phoneStepShown = true;
                        context.startActivity(BindPhoneActivity.createIntent(context, response, ""));
                     } else {
                        openBindCardFirstStep(context, response, true);
                     }

                     PayCommonUtils.applyActivityTransition((Activity)context);
                     return;
                  default:
                     return;
               }
            }
         }

      }
   }

   /**
    * Only marks the phone step as shown and starts the page; each caller applies the activity
    * transition itself.
    */
   static void openBindCardFirstStep(Context context, UnionPayResponse response, boolean fromBindFlow) {
      phoneStepShown = true;
      context.startActivity(BindCardFirstStepActivity.createIntent(context, response));
   }

   private static void queryBindCardStatus(final Context context) {
      (new BindCardRequests()).queryRelationInfo(context, new NetworkCallback() {
         @Override
         public final void onSuccess(JSONObject response) {
            if ((new BaseResponse2(response)).isResponseOK("CD0000")) {
               CardFlowHelper.openCheckoutCounter(context, "0");
            } else {
               CardFlowHelper.openCheckoutCounter(context, "1");
            }

         }

         @Override
         public final void onFailure(JSONObject response) {
         }
      });
   }

   private static void openWithdrawActivity(Context context) {
      if (context == null) {
         return;
      }

      // A null context is ignored; otherwise the withdraw page always opens with its flag set to
      // true.
      context.startActivity(WithdrawActivity.createIntent(context, true));
   }

   /**
    * Called only on the page-opening paths of the timed bind query, after success or timeout, and
    * never in broadcast-only mode.
    */
   public interface Callback {
      void onComplete();
   }
}
