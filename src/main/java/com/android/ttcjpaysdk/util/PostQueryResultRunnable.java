package com.android.ttcjpaysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;

import org.json.JSONObject;

/**
 * Hands the withdraw create reply on (main thread). A good reply (CD0000) becomes CashierManager's
 * pending response, its default withdraw method the pending selection, and opens the withdraw
 * home page (fixed amount, or an amount to enter when amount_can_change is "1"). Any other reply
 * is shown as a toast. The calling page is finished afterwards when finishCaller is set.
 */
final class PostQueryResultRunnable implements Runnable {
    private final JSONObject response;
    private final PayCommonUtils.ActionCallback actionCallback;
    private final Context context;
    private final boolean finishCaller;
    private final long startTime;

    PostQueryResultRunnable(JSONObject response, PayCommonUtils.ActionCallback actionCallback, Context context, boolean finishCaller, long startTime) {
        this.response = response;
        this.actionCallback = actionCallback;
        this.context = context;
        this.finishCaller = finishCaller;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        if (actionCallback != null) {
            actionCallback.onAction();
        }
        JSONObject reply = response.optJSONObject("response");
        if (response.has("error_code") || reply == null) {
            DisplayUtils.showToast(context, context.getString(R.string.tt_cj_pay_network_is_not_available));
        } else if ("CD0000".equals(reply.optString("code"))) {
            CashierManager.pendingResponse = PayResponseParser.parsePayInfo(reply);
            CashierManager.getInstance().setMerchantId(CashierManager.pendingResponse.merchantInfo.merchantId).setAppId(CashierManager.pendingResponse.merchantInfo.appId);
            CashierManager.pendingRequest = null;
            // the server's default withdraw method (default_pay_channel)
            WithdrawHelper.selectPaymentMethod(CashierManager.pendingResponse.payChannels.tradeNo);
            Intent intent = WithdrawActivity.createIntent(context, false);
            intent.putExtra("TTCJPayKeyWithdrawTypeParams", "1".equals(CashierManager.pendingResponse.tradeInfo.amount_can_change) ? 1 : 0);
            intent.putExtra("TTCJPayKeyWithdrawStartTimeParams", startTime);
            BaseFragment2.addNewTaskFlagIfNeeded(context, intent);
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(reply.optString("msg"))) {
            DisplayUtils.showToast(context, reply.optString("msg"));
        }
        if (finishCaller && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
