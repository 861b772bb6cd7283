/*
 * Declares the withdraw-side contract that ServiceManager2 loads by reflection. It covers building
 * the withdraw-create network request and handling its JSON response, and launching withdraw, bank
 * card, password and card-activation screens or returning intents for some of them. It also covers
 * fetching parameters asynchronously with a completion callback, storing and reading a campaign
 * number, and reporting bind-phone events.
 */
package com.android.ttcjpaysdk.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.util.Map;

import org.json.JSONObject;

public interface TTCJPayWithdrawIService extends IServiceBase {

    /**
     * Carries only a no-argument completion signal; both fetch methods below take it as their
     * second parameter.
     */
    public interface WithdrawCallback {

        void onComplete();
    }

    RequestHandle getWithdrawCreateRequest(NetworkCallback callback);

    void startTTCJPayWithdrawMainActivity(Context context);

    void startTTCJPayBankCardActivity(Context context, String paramString);

    void startTTCJPayPasswordSetPasswordActivity(Context context, String mobile, String isSetPassword, String from);

    void startTTCJPayForgotPasswordActivity(Context context);

    void startActivateCardActivityForPay(Activity activity, String source);

    Intent getTTCJPayPasswordComponentActivityIntent(Context paramContext);

    void fetchUnionPassAndULPayParamsForPay(Context context, final WithdrawCallback callback);

    void fetchUnionPassAndULPayParams(Context context, final WithdrawCallback callback);

    Intent getTTCJPayBankCardActivityIntent(Context context);

    void processWithdrawCreateResponse(Context context, JSONObject jSONObject, boolean isfinish, long startTime, PayCommonUtils.ActionCallback callback);

    void setSpecificCampaignNo(String specificCampaignNo);

    String getSpecificCampaignNo();

    void uploadBindPhoneEvent(Context context, String eventName, Map<String, String> paramsMap);

}
