package com.android.ttcjpaysdk.paymanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity;
import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.WithdrawHelper;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

import java.util.Map;

import org.json.JSONObject;

/**
 * Opens the pay-manager screens and forwards withdraw calls to the helper classes.
 */
public class TTCJPayWithdrawService implements TTCJPayWithdrawIService {
    @Override
    public void startTTCJPayForgotPasswordActivity(Context context) {
        context.startActivity(new Intent(context, ForgotPasswordActivity.class));
        // The transition is applied only when the context is an Activity. Any other context starts
        // the screen without one.
        if (context instanceof Activity) {
            PayCommonUtils.applyActivityTransition((Activity) context);
        }
    }

    @Override
    public void startTTCJPayBankCardActivity(Context context, String uid) {
        Intent intent = new Intent(context, BankCardActivity.class);
        // The uid extra is set only when non-empty, so the screen sees it as absent rather than
        // empty.
        if (!TextUtils.isEmpty(uid)) {
            intent.putExtra("TTCJPayKeyBankCardUidParams", uid);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            PayCommonUtils.applyActivityTransition((Activity) context);
        }
    }

    @Override
    public void startActivateCardActivityForPay(Activity activity, String code) {
        // A null activity does nothing. CardFlowHelper's static scene and code are set before the
        // screen starts, so the screen can read them. Execute type 11 selects the activation flow.
        if (activity != null) {
            CardFlowHelper.bindScene = 1005;
            CardFlowHelper.lastCode = code;
            Intent intent = new Intent(activity, PasswordComponentActivity.class);
            intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", 11);
            IntentHook.onStartActivity(intent);
            activity.startActivity(intent);
            PayCommonUtils.applyActivityTransition(activity);
        }
    }

    @Override
    public void fetchUnionPassAndULPayParamsForPay(Context context, TTCJPayWithdrawIService.WithdrawCallback withdrawCallback) {
        // This path always uses scene 1005, matching startActivateCardActivityForPay.
        CardFlowHelper.startWithdraw(context, 1005, withdrawCallback);
    }

    @Override
    public void fetchUnionPassAndULPayParams(Context context, TTCJPayWithdrawIService.WithdrawCallback withdrawCallback) {
        // Uses whatever bindScene was stored last, so the result depends on earlier calls.
        CardFlowHelper.startWithdraw(context, CardFlowHelper.bindScene, withdrawCallback);
    }

    @Override
    public void setSpecificCampaignNo(String campaignNo) {
        // The campaign number is static, so every caller shares it until it is overwritten.
        CardFlowHelper.lastParams = campaignNo;
    }

    @Override
    public String getSpecificCampaignNo() {
        return CardFlowHelper.lastParams;
    }

    @Override
    public void startTTCJPayWithdrawMainActivity(Context context) {
        context.startActivity(new Intent(context, WithdrawMainActivity.class));
        if (context instanceof Activity) {
            // This screen uses the fade transition rather than the activity transition.
            PayCommonUtils.applyFadeTransition((Activity) context);
        }
    }

    @Override
    public void startTTCJPayPasswordSetPasswordActivity(Context context, String merchantId, String appId, String channelOrderInfo) {
        // A null context is ignored. No transition is applied here, and execute type 13 is passed
        // to the screen.
        if (context != null) {
            Intent intent = new Intent(context, PasswordSetPasswordActivity.class);
            intent.putExtra("TTCJPayKeyPasswordMerchantId", merchantId);
            intent.putExtra("TTCJPayKeyPasswordAppId", appId);
            intent.putExtra("TTCJPayKeyPasswordChannelOrderInfo", channelOrderInfo);
            intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", 13);
            context.startActivity(intent);
        }
    }

    @Override
    public RequestHandle getWithdrawCreateRequest(NetworkCallback networkCallback) {
        return WithdrawHelper.createWithdrawRequest(networkCallback);
    }

    @Override
    public void processWithdrawCreateResponse(Context context, JSONObject jSONObject, boolean flag, long value, PayCommonUtils.ActionCallback actionCallback) {
        WithdrawHelper.postQueryResult(context, jSONObject, flag, value, actionCallback);
    }

    @Override
    public void uploadBindPhoneEvent(Context context, String eventName, Map<String, String> map) {
        EventTracker.trackEvent(context, eventName, map);
    }

    /**
     * Returns a bare intent with no extras. The caller must add any execute type itself.
     */
    @Override
    public Intent getTTCJPayPasswordComponentActivityIntent(Context context) {
        return new Intent(context, PasswordComponentActivity.class);
    }

    @Override
    public Intent getTTCJPayBankCardActivityIntent(Context context) {
        return new Intent(context, BankCardActivity.class);
    }
}
