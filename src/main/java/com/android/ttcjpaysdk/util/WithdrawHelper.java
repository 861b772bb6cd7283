/*
 * Static helpers for the withdraw cashier. They send the withdraw-create request and turn channel
 * data from CashierManager's pending response into CartItem rows for alipay, quickpay,
 * quickwithdraw and add-card. They also set CashierManager.pendingRequest to a chosen method.
 * Other helpers build analytics maps, report events to the manager's observer, and close pages,
 * either by finishing an Activity after a delay or by broadcasting finish actions. Many results
 * depend on what pendingResponse and pendingRequest hold at call time.
 */
package com.android.ttcjpaysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.BankCardInfo2;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.CheckoutParams;
import com.android.ttcjpaysdk.model.PayCreateRequest;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;

import java.util.Map;

import org.json.JSONObject;

public final class WithdrawHelper {
    /**
     * Builds a withdraw-create request carrying the manager's schemeUrl and posts it under
     * tp.cashdesk.trade_create; the caller's callback receives the reply, and the returned handle
     * can cancel it.
     */
    public static RequestHandle createWithdrawRequest(NetworkCallback networkCallback) {
        PayCreateRequest payCreateRequest = new PayCreateRequest();
        payCreateRequest.method = "cashdesk.sdk.withdraw.create";
        payCreateRequest.cdRawUrl = CashierManager.getInstance().schemeUrl;
        String gatewayUrl = PayCommonUtils.getGatewayUrl(true);
        return NetworkClient2.post(gatewayUrl, PayCommonUtils.buildApiParams("tp.cashdesk.trade_create", payCreateRequest.toJsonString(), null, true), PayCommonUtils.buildRequestHeaders(gatewayUrl, "tp.cashdesk.trade_create"), networkCallback);
    }

    /**
     * Asks the gateway for the withdraw data and hands the reply (success or failure) on as
     * postQueryResult does for the withdraw main page; startTime goes with it.
     */
    public static void startWithdrawQuery(final Context context, final long startTime) {
        createWithdrawRequest(new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                postQueryResult(context, response, true, startTime, null);
            }

            @Override
            public void onFailure(JSONObject response) {
                postQueryResult(context, response, true, startTime, null);
            }
        });
    }

    /**
     * Takes the map returned by getCashierParams, adds a fixed source entry to it and returns that
     * same map.
     */
    public static Map<String, String> getSourceParams(Context context) {
        Map<String, String> requestHeaders = getCashierParams(context, null);
        requestHeaders.put("source", "提现收银台");
        return requestHeaders;
    }

    /**
     * A null activity is ignored. The finish runs on the main looper 500 ms later, and the
     * isFinishing check skips an activity already finishing, so several calls finish it only once.
     */
    public static void finishActivityDelayed(final Activity activity) {
        if (activity == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public final void run() {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                    PayCommonUtils.applyFadeTransition(activity);
                }
            }
        }, 500);
    }

    /**
     * Starts from the analytics params. When a pending response exists, it adds a type entry: one
     * label when tradeInfo.amount_can_change is "1", and the other label for any other value,
     * including null. With no pending response the map has no type key.
     */
    public static Map<String, String> getCashierParams(Context context, String payType) {
        Map<String, String> requestHeaders = PayCommonUtils.getAnalyticsParams(context);
        if (CashierManager.pendingResponse != null) {
            requestHeaders.put("type", "1".equals(CashierManager.pendingResponse.tradeInfo.amount_can_change) ? "可变金额" : "固定金额");
        }
        return requestHeaders;
    }

    public static void postQueryResult(Context context, JSONObject response, boolean forceSelected, long delayMillis, PayCommonUtils.ActionCallback actionCallback) {
        if (context != null && response != null) {
            // Nothing is posted for a null context or response; otherwise the work moves to the
            // main looper, so callers may be on any thread.
            new Handler(Looper.getMainLooper()).post(new PostQueryResultRunnable(response, actionCallback, context, forceSelected, delayMillis));
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread; both broadcasts wait delayMillis.
     */
    public static void sendFinishBroadcasts(final Context context, long delayMillis) {
        if (context == null) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                if (context != null) {
                    // The web-view pages and the bind-card pages each get their finish action
                    // through LocalBroadcastManager, so only in-app receivers see them.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
                }
            }
        }, delayMillis);
    }

    /**
     * Copies the alipay config into a CartItem. forceSelected wins; otherwise the item is checked
     * only when the pending request's paymentType is "alipay", and it is unchecked when there is
     * no pending request. The SMS, bind, label and tip fields are set to empty strings, not null.
     */
    public static CartItem buildAlipayParams(CheckoutParams checkoutParams, boolean forceSelected) {
        CartItem cartItem = new CartItem();
        cartItem.payId = checkoutParams.config.payId;
        cartItem.title = checkoutParams.config.title;
        cartItem.subTitle = checkoutParams.config.subTitle;
        cartItem.status = checkoutParams.config.status;
        cartItem.iconUrl = checkoutParams.config.iconUrl;
        cartItem.paymentType = "alipay";
        if (forceSelected) {
            cartItem.checked = true;
        } else if (CashierManager.pendingRequest != null) {
            cartItem.checked = "alipay".equals(CashierManager.pendingRequest.paymentType);
        } else {
            cartItem.checked = false;
        }
        cartItem.paymentType = "alipay";
        cartItem.needPwd = checkoutParams.config.needPwd;
        cartItem.needSms = "";
        cartItem.bindStatus = "";
        cartItem.label = "";
        cartItem.tipTitle = "";
        cartItem.tipContent = "";
        cartItem.tipUrl = "";
        cartItem.bindAccount = checkoutParams.config.account;
        return cartItem;
    }

    /**
     * payMethod becomes the paymentType. The subtitle joins the bank name, the card type and the
     * bracketed card tail with no separators; bank "B", type "T" and cardNo "6200001234" give
     * "BT(1234)".
     */
    private static CartItem buildPayParams(BankCardInfo2 bankCardInfo, boolean forceSelected, String payMethod) {
        CartItem cartItem = new CartItem();
        cartItem.cardId = bankCardInfo.cardId;
        cartItem.payId = bankCardInfo.payId;
        cartItem.title = bankCardInfo.frontBankCodeName;
        cartItem.subTitle = "";
        if (!TextUtils.isEmpty(bankCardInfo.frontBankCodeName)) {
            StringBuilder sb = new StringBuilder();
            sb.append(cartItem.subTitle);
            sb.append(bankCardInfo.frontBankCodeName);
            cartItem.subTitle = sb.toString();
        }
        if (!TextUtils.isEmpty(bankCardInfo.cardType)) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(cartItem.subTitle);
            sb2.append(bankCardInfo.cardType);
            cartItem.subTitle = sb2.toString();
        }
        // Appends the last four digits of the card number
        if (!(TextUtils.isEmpty(bankCardInfo.cardNo) || bankCardInfo.cardNo.length() <= 3)) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(cartItem.subTitle);
            sb3.append("(");
            // The check above guarantees at least four characters; a ten-character number takes
            // indices 6 to 9, and a four-character number shows in full.
            sb3.append(bankCardInfo.cardNo.substring(bankCardInfo.cardNo.length() - 4, bankCardInfo.cardNo.length()));
            sb3.append(")");
            cartItem.subTitle = sb3.toString();
        }
        cartItem.status = bankCardInfo.status;
        cartItem.description = "";
        cartItem.paymentType = payMethod;
        // Checked when forced, or when the pending request uses this payment method and the card
        // isEnable(); a disabled card is auto-selected only when forced.
        if (forceSelected) {
            cartItem.checked = true;
        } else if (CashierManager.pendingRequest != null && payMethod.equals(CashierManager.pendingRequest.paymentType) && cartItem.paymentType.equals(CashierManager.pendingRequest.paymentType) && cartItem.isEnable()) {
            cartItem.checked = true;
        } else {
            cartItem.checked = false;
        }
        cartItem.paymentType = payMethod;
        cartItem.needSms = bankCardInfo.needSendSms;
        cartItem.iconUrl = bankCardInfo.iconUrl;
        cartItem.needPwd = bankCardInfo.needPwd;
        cartItem.label = "";
        cartItem.tipTitle = "";
        cartItem.tipContent = "";
        cartItem.tipUrl = "";
        cartItem.cardInfo = bankCardInfo;
        // The card's agreements replace any existing list rather than being merged into it.
        cartItem.userAgreements.clear();
        cartItem.userAgreements.addAll(bankCardInfo.userAgreements);
        cartItem.bankName = bankCardInfo.frontBankCodeName;
        cartItem.cardNo = bankCardInfo.cardNo;
        cartItem.cardTypeName = bankCardInfo.cardTypeName;
        cartItem.cardStatus = bankCardInfo.cardStatus;
        return cartItem;
    }

    public static CartItem buildQuickPayParams(BankCardInfo2 bankCardInfo, boolean forceSelected) {
        return buildPayParams(bankCardInfo, forceSelected, "quickpay");
    }

    /**
     * Builds the quick-withdraw row from checkoutParams.deviceInfo. When deviceInfo.card is null,
     * iconUrl and cardId keep the CartItem defaults and bindAccount is not set. Otherwise
     * bindAccount is built like the card subtitle above, but from cardTypeName.
     */
    public static CartItem buildQuickWithdrawParams(CheckoutParams checkoutParams, boolean forceSelected) {
        CartItem cartItem = new CartItem();
        cartItem.cardInfo = checkoutParams.deviceInfo.card;
        cartItem.iconUrl = checkoutParams.deviceInfo.card != null ? checkoutParams.deviceInfo.card.iconUrl : cartItem.iconUrl;
        cartItem.status = checkoutParams.deviceInfo.status;
        cartItem.title = checkoutParams.deviceInfo.title;
        cartItem.subTitle = checkoutParams.deviceInfo.msg;
        cartItem.cardId = checkoutParams.deviceInfo.card != null ? checkoutParams.deviceInfo.card.cardId : cartItem.cardId;
        cartItem.needPwd = checkoutParams.deviceInfo.needPwd;
        cartItem.paymentType = "quickwithdraw";
        cartItem.paymentType = "quickwithdraw";
        if (checkoutParams.deviceInfo.card != null) {
            cartItem.bindAccount = "";
            if (!TextUtils.isEmpty(checkoutParams.deviceInfo.card.frontBankCodeName)) {
                StringBuilder sb = new StringBuilder();
                sb.append(cartItem.bindAccount);
                sb.append(checkoutParams.deviceInfo.card.frontBankCodeName);
                cartItem.bindAccount = sb.toString();
            }
            if (!TextUtils.isEmpty(checkoutParams.deviceInfo.card.cardTypeName)) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(cartItem.bindAccount);
                sb2.append(checkoutParams.deviceInfo.card.cardTypeName);
                cartItem.bindAccount = sb2.toString();
            }
            if (!(TextUtils.isEmpty(checkoutParams.deviceInfo.card.cardNo) || checkoutParams.deviceInfo.card.cardNo.length() <= 3)) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(cartItem.bindAccount);
                sb3.append("(");
                sb3.append(checkoutParams.deviceInfo.card.cardNo.substring(checkoutParams.deviceInfo.card.cardNo.length() - 4, checkoutParams.deviceInfo.card.cardNo.length()));
                sb3.append(")");
                cartItem.bindAccount = sb3.toString();
            }
        }
        // Same selection rule as buildAlipayParams, keyed on quickwithdraw.
        if (forceSelected) {
            cartItem.checked = true;
        } else if (CashierManager.pendingRequest != null) {
            cartItem.checked = "quickwithdraw".equals(CashierManager.pendingRequest.paymentType);
        } else {
            cartItem.checked = false;
        }
        return cartItem;
    }

    /**
     * Returns null for a null context, because the subtitle comes from an app string resource; the
     * row is enabled with status "1" and is never pre-checked.
     */
    public static CartItem buildAddCardParams(Context context) {
        if (context == null) {
            return null;
        }
        CartItem cartItem = new CartItem();
        cartItem.cardId = "";
        cartItem.status = "1";
        cartItem.subTitle = context.getString(2131569755);
        cartItem.payId = "";
        cartItem.iconUrl = "";
        cartItem.paymentType = "addcard";
        cartItem.checked = false;
        cartItem.paymentType = "addcard";
        cartItem.needPwd = "";
        cartItem.needSms = "";
        cartItem.bindStatus = "";
        cartItem.label = "";
        cartItem.tipTitle = "";
        cartItem.tipContent = "";
        cartItem.tipUrl = "";
        return cartItem;
    }

    /**
     * Replaces CashierManager.pendingRequest with a force-selected row for the named method. It
     * does nothing without a pending response, for an empty name, or for any name other than
     * alipay, quickpay or quickwithdraw; in those cases the previous pendingRequest stays.
     */
    public static void selectPaymentMethod(String payMethod) {
        if (CashierManager.pendingResponse == null) {
            return;
        }
        if (!TextUtils.isEmpty(payMethod)) {
            int c = -1;
            // Each hash test is confirmed by equals, so c becomes 0 only for alipay, 1 only for
            // quickpay, 2 only for quickwithdraw, and stays -1 otherwise.
            int hashCode = payMethod.hashCode();
            if (hashCode != -1414960566) {
                if (hashCode != -1066391653) {
                    if (hashCode == 382333943 && payMethod.equals("quickwithdraw")) {
                        c = 2;
                    }
                } else if (payMethod.equals("quickpay")) {
                    c = 1;
                }
            } else if (payMethod.equals("alipay")) {
                c = 0;
            }
            if (c == 0) {
                CashierManager.pendingRequest = buildAlipayParams(CashierManager.pendingResponse.payChannels, true);
            } else if (c != 1) {
                if (c == 2) {
                    CashierManager.pendingRequest = buildQuickWithdrawParams(CashierManager.pendingResponse.payChannels, true);
                }
            } else if (CashierManager.pendingResponse.payChannels.processInfo.cards.size() > 0) {
                int i = 0;
                while (true) {
                    if (i >= CashierManager.pendingResponse.payChannels.processInfo.cards.size()) {
                        break;
                    } else if ("1".equals(CashierManager.pendingResponse.payChannels.processInfo.cards.get(i).status)) {
                        CashierManager.pendingRequest = buildQuickPayParams(CashierManager.pendingResponse.payChannels.processInfo.cards.get(i), true);
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Skipped for a null context, an empty event name or a missing observer; the event goes out
     * with the cashier params from getCashierParams.
     */
    public static void reportEvent(Context context, String event) {
        if (context != null && !TextUtils.isEmpty(event)) {
            Map<String, String> requestHeaders = getCashierParams(context, null);
            if (CashierManager.getInstance().observer != null) {
                CashierManager.getInstance().observer.onEvent(event, requestHeaders);
            }
        }
    }

    /**
     * A null context skips everything, including the pay callback.
     */
    public static void closeWithdrawPage(Context context, int resultCode) {
        if (context == null) {
            return;
        }
        // The result code is set before the pay callback runs; afterwards PayCommonUtils' finish
        // broadcasts are used, not the delayed overload in this class.
        CashierManager.getInstance().setPayResultCode(resultCode).callPayCallback();
        PayCommonUtils.sendFinishBroadcasts(context);
    }
}
