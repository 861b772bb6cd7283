/*
 * Turns a third-party payment outcome code into cashier state and an analytics event. For outcomes
 * 0, 1 and 2, onPayResult posts work to the main thread. That work stores a result code and result
 * info on the CashierManager singleton, may fire its pay callback, and then passes the outcome to
 * the owning PayResultReporter. Separately, on the calling thread, it builds an analytics map from
 * the outcome and from the pay_way in the owner's trade response, and sends it to the observer.
 * The owner's contextRef and tradeResponse are only read here.
 */
package com.android.ttcjpaysdk.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Listener bound to one PayResultReporter; the owner is its only field.
 */
final class PayResultReporterListener implements PayResultListener {

    final PayResultReporter owner;

    PayResultReporterListener(PayResultReporter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPayResult(int i, String extra) {
        // Any outcome other than 0, 1 or 2 posts nothing to the main thread, but it is still
        // reported below with result "unknown".
        if (i != 0) {
            if (i == 1) {
                // Posted to the main looper so that cashier state and dispatchResult run on the UI
                // thread, whichever thread delivered the result; outcome 1 is stored as code 102.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        Context context = null;
                        // With keepResult set, the stored result is sent out at once through
                        // callPayCallback with the checkout flow flag set; otherwise the code and
                        // info are only stored on the singleton.
                        if (CashierManager.getInstance().keepResult) {
                            CashierManager cm = CashierManager.getInstance().setPayResultCode(102);
                            if (owner.contextRef != null) {
                                // The weak reference may already be cleared, in which case
                                // getPayResultInfo receives a null context.
                                context = (Context)owner.contextRef.get();
                            }
                            cm.setResultCallBackInfo(PayCommonUtils.getPayResultInfo(context)).setCheckoutFlow(true).callPayCallback();

                        }else {
                            CashierManager cm = CashierManager.getInstance().setPayResultCode(102);
                            if(owner.contextRef == null) {
                                context = null;
                            }else {
                                context = (Context)owner.contextRef.get();
                            }
                            cm.setResultCallBackInfo(PayCommonUtils.getPayResultInfo(context));
                        }
                        // Passes the outcome to the owner with an empty second argument and the
                        // extra string unchanged.
                        owner.dispatchResult(1, "", extra);
                    }
                });

            } else if (i == 2) {
                // Outcome 2 takes the same steps as outcome 1 but stores code 104.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        Context context = null;
                        if (CashierManager.getInstance().keepResult) {
                            CashierManager cm = CashierManager.getInstance().setPayResultCode(104);
                            if (owner.contextRef != null) {
                                context = owner.contextRef.get();
                            }
                            cm.setResultCallBackInfo(PayCommonUtils.getPayResultInfo(context)).setCheckoutFlow(true).callPayCallback();
                        } else {
                            CashierManager cm = CashierManager.getInstance().setPayResultCode(104);
                            if (owner.contextRef == null) {
                                context = null;
                            } else {
                                context = owner.contextRef.get();
                            }
                            cm.setResultCallBackInfo(PayCommonUtils.getPayResultInfo(context));
                        }
                        owner.dispatchResult(2, "", extra);
                    }
                });
            }
        } else {
            // Outcome 0 stores code 0 and, unlike the other outcomes, also broadcasts the
            // hide-fragment action locally before dispatching.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    Context context = null;
                    if(CashierManager.getInstance().keepResult) {
                        CashierManager cm =  CashierManager.getInstance().setPayResultCode(0);
                        if (owner.contextRef != null) {
                            context = (Context)owner.contextRef.get();
                        }
                        cm.setResultCallBackInfo(PayCommonUtils.getPayResultInfo(context)).setCheckoutFlow(true).callPayCallback();
                    } else {
                        CashierManager cm = CashierManager.getInstance().setPayResultCode(0);
                        if(owner.contextRef == null) {
                            context = null;
                        }else {
                            context = (Context)owner.contextRef.get();
                        }
                        cm.setResultCallBackInfo(PayCommonUtils.getPayResultInfo(context));
                    }
                    // The broadcast is skipped when the manager has no application context,
                    // because LocalBroadcastManager.getInstance needs one.
                    if (CashierManager.getInstance().appContext != null) {
                        Intent intent = new Intent("com.android.ttcjpaysdk.ttcjpayactivity.hide.fragment.action");
                        LocalBroadcastManager.getInstance(CashierManager.getInstance().appContext).sendBroadcast(intent);
                    }
                    owner.dispatchResult(0, "", extra);
                }
            });
        }

        // Report the payment result and the third-party channel used
        Map<String, String> eventParams;
        // This reporting runs synchronously on the calling thread, so when the caller is the main
        // thread it finishes before any of the posted runnables run.
        PayResultReporter reporter = owner;
        // Base analytics params need a live context; a missing or cleared reference falls back to
        // an empty map.
        if (!(reporter.contextRef == null || reporter.contextRef.get() == null)) {
            eventParams = PayCommonUtils.getAnalyticsParams((Context) reporter.contextRef.get());
        } else {
            eventParams = new HashMap<>();
        }
        // Mapping: 0 gives succeed, 1 gives failed, 2 gives canceled, and anything else, such as
        // -1, gives unknown.
        if (i == 0) {
            eventParams.put("result", "succeed");
        } else if (i == 1) {
            eventParams.put("result", "failed");
        } else if (i != 2) {
            eventParams.put("result", "unknown");
        } else {
            eventParams.put("result", "canceled");
        }
        // "from" stays unknown unless data.pay_way exists; optInt yields 0 for a non-numeric
        // value, so {"data":{"pay_way":2}} gives alipay while {"data":{"pay_way":"x"}} gives
        // unknown.
        if (reporter.tradeResponse == null || !reporter.tradeResponse.has("data") || reporter.tradeResponse.optJSONObject("data") == null || !reporter.tradeResponse.optJSONObject("data").has("pay_way")) {
            eventParams.put("from", "unknown");
        } else if (reporter.tradeResponse.optJSONObject("data").optInt("pay_way") == 1) {
            eventParams.put("from", "wx");
        } else if (reporter.tradeResponse.optJSONObject("data").optInt("pay_way") == 2) {
            eventParams.put("from", "alipay");
        } else {
            eventParams.put("from", "unknown");
        }
        // Without an observer the map is still built, but no event is sent.
        if(CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_cashier_aggregate_payment_callback_code", eventParams);
        }

    }
}
