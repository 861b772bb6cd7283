/*
 * Sends a password-based user verification to the cashier gateway on behalf of the activity passed
 * in at construction, and delivers the answer to the caller's callback through
 * BindCardRequests.onMainThread. Each verify call builds a fresh CardManageRequest from the
 * current merchant id and biz token in CashierManager. It cancels any request still held in
 * verifyCall before storing the new handle, so at most one verification from this object is in
 * flight.
 */
package com.android.ttcjpaysdk.paymanager.request;

import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.PayFieldsInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.CardManageRequest;
import com.android.ttcjpaysdk.paymanager.password.data.PasswordParams;
import com.android.ttcjpaysdk.util.PayCommonUtils;

public final class UserVerifyRequest {
   public Activity activity;
   private int bizType;
   /**
    * Handle of the latest verification request; a later verify call cancels it before replacing
    * it.
    */
   public RequestHandle verifyCall;
   public RequestHandle cancelCall;

   public UserVerifyRequest(Activity activity, int bizType) {
      this.activity = activity;
      this.bizType = bizType;
   }

   /**
    * Does nothing when activity is null. Otherwise it posts one request whose body is the JSON of
    * the CardManageRequest, wrapped with the gateway method name and the current biz token.
    */
   public final void verify(NetworkCallback networkCallback, PasswordParams passwordParams, String service) {
      if (this.activity != null) {
         CardManageRequest request = new CardManageRequest();
         request.merchantId = CashierManager.getInstance().newMerchantId;
         request.riskInfo = PayCommonUtils.buildPayerInfo(this.activity, false);
         request.secureRequestParams = new PayFieldsInfo();
         request.secureRequestParams.version = 1;
         request.secureRequestParams.type1 = 2;
         request.secureRequestParams.type2 = 1;
         // The secure-field descriptor lists pwd as the one field named in it; its version and
         // type values are sent as they stand.
         request.secureRequestParams.fields.add("pwd");
         request.method = "cashdesk.wap.user.userverify";
         request.service = service;
         request.ulpayVersion = "2.0";
         request.pwdLevel = "2";
         // A null passwordParams leaves extraParams unset, so the request goes out without extra
         // parameters.
         if (passwordParams != null) {
            request.extraParams = passwordParams.params;
         }

         // The same URL and method name feed both the request parameters and the headers, so they
         // must stay in step.
         String gatewayUrl = PayCommonUtils.getGatewayUrl(true);
         String requestMethod = "tp.cashdesk.user_verify";
         // cancel a verification that is still running
         if (this.verifyCall != null) {
            this.verifyCall.cancel();
         }

         this.verifyCall = NetworkClient2.post(gatewayUrl, PayCommonUtils.buildRequestParams(requestMethod, request.toJson(), CashierManager.getInstance().newBizToken), PayCommonUtils.buildRequestHeaders(gatewayUrl, requestMethod), BindCardRequests.onMainThread(networkCallback));
      }
   }
}
