/*
 * Runs the withdrawal query against the cashier gateway and turns its reply into navigation.
 * queryWithdrawInfo builds a WithdrawQueryRequest from CashierManager's merchant id and biz token
 * and posts it with NetworkClient2. Every reply is handed to handleQueryResult on the main thread
 * through a shared static Handler. handleQueryResult then opens the withdrawal result page,
 * reports to the cashier or finishes the flow depending on the reply. It always passes the raw
 * JSON to the optional callback last.
 */
package com.android.ttcjpaysdk.paymanager.withdraw;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.ProcessInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.paymanager.password.fragment.ActivityStarter;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawQueryRequest;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResult;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResultParser;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import org.json.JSONObject;

/**
 * 出金辅助类
 */

public final class WithdrawHelper {
    /**
     * This Handler is bound to the main looper, so UI work started from network callbacks runs on
     * the main thread. All calls share it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 出金查询结果回调
     */
    public interface WithdrawCallback {
        /**
         * Receives the raw reply, success or failure alike, after any UI handling is done.
         */
        void onResult(JSONObject response);
    }

    /**
     * 出金查询接口，查完结果跳到出金结果页
     */
    public static void queryWithdrawInfo(
            final Activity activity, final String tradeNo, ProcessInfo processInfo, final boolean silent,
            final WithdrawCallback callback) {
        final WithdrawQueryRequest w = new WithdrawQueryRequest();
        w.merchantId = CashierManager.getInstance().newMerchantId;
        // This overrides the request's default method name. outTradeNo is left null, so
        // out_trade_no is not sent.
        w.method = "cashdesk.sdk.withdraw.query_info";
        w.processInfo = processInfo;
        w.riskInfo = PayCommonUtils.buildPayerInfo(activity, false);
        w.tradeNo = tradeNo;
        String gatewayUrl = PayCommonUtils.getGatewayUrl(true);
        // Success and failure both go to the same handler, on the main thread (the reply arrives
        // on the network thread). A failure body carrying error_code opens the result page with
        // no result.
        NetworkClient2.post(gatewayUrl,
                PayCommonUtils.buildRequestParams("tp.cashdesk.withdraw_query", w.toJsonString(),
                        CashierManager.getInstance().newBizToken),
                PayCommonUtils.buildRequestHeaders(gatewayUrl, "tp.cashdesk.withdraw_query"),
                new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        MAIN.post(() -> handleQueryResult(activity, tradeNo, silent, callback, jsonObject));
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        MAIN.post(() -> handleQueryResult(activity, tradeNo, silent, callback, jsonObject));
                    }
                }
        );
    }

    public static void handleQueryResult(Activity activity, String tradeNo, boolean silent,
                                         WithdrawCallback callback, JSONObject jsonObject) {
        // When silent is true or there is no activity, no page, toast or result code is touched,
        // and only the callback runs.
        if (!silent && activity != null) {
            // The error_code check runs before parsing, so such a reply never reaches
            // WithdrawResultParser, and the result code is set to 202.
            if (jsonObject.has("error_code")) {
                ActivityStarter.startActivityWithTrack(activity,
                        WithdrawResultActivity.createIntent(activity, null, tradeNo));
                activity.overridePendingTransition(2130968809, 0);
                CashierManager.getInstance().setPayResultCode(202);
            } else {
                WithdrawResult withdrawResult = WithdrawResultParser.parseWithdrawResult(jsonObject);
                // Only CD0000 marks the result as a success. This branch sets no pay result code.
                if ("CD0000".equals(withdrawResult.code)) {
                    // 查询结果成功，到出金结果页
                    withdrawResult.isSuccess = true;
                    ActivityStarter.startActivityWithTrack(activity, WithdrawResultActivity.createIntent(activity, withdrawResult,
                            tradeNo));
                    activity.overridePendingTransition(2130968809, 0);
                } else {
                    // For CD0001 the cashier callback fires with code 108 before the finish
                    // broadcasts go out. Control then continues to the 202 assignment below, so
                    // the code is 108 when the callback runs and 202 afterwards.
                    if ("CD0001".equals(withdrawResult.code)) {
                        // 回调收银台并finish出金相关页面
                        if (CashierManager.getInstance() != null) {
                            CashierManager.getInstance().setPayResultCode(108).callPayCallback();
                        }
                        PayCommonUtils.sendFinishBroadcasts((Context) activity);
                    } else {
                        // 其他查询结果，toast msg并跳到出金结果页
                        if (!TextUtils.isEmpty(withdrawResult.msg)) {
                            DisplayUtils.showToast(activity, withdrawResult.msg, 1);
                        }
                        withdrawResult.isSuccess = false;
                        ActivityStarter.startActivityWithTrack(activity,
                                WithdrawResultActivity.createIntent(activity, withdrawResult,
                                        tradeNo));
                        activity.overridePendingTransition(2130968809, 0);
                    }
                    // This runs for every code except CD0000, including CD0001 after its callback
                    // has fired.
                    CashierManager.getInstance().setPayResultCode(202);
                }
            }
        }
        // The callback is called even when silent is true, and only after any page has been
        // started.
        if (callback != null) {
            callback.onResult(jsonObject);
        }
    }

}
