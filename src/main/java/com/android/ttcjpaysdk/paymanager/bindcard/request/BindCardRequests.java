/*
 * Builds and sends the card-binding network requests. Gateway calls such as relation info, card
 * add, channel query, supported banks and pay-with-new-card go through request(), which wraps a
 * JSON business body with the method name, app id and headers. The two agreement-pay calls instead
 * post raw JSON built from the UnionPayResponse parameters to a path under ServerUrls' base URL.
 * Every call's handle is kept in pendingCalls so that cancelAll can cancel them together, and
 * every callback is re-posted to the main thread.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.BankUserInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.tracking.ServerUrls;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindCardRequests {
    /**
     * Grows with every request sent and is emptied only by cancelAll.
     */
    private ArrayList<RequestHandle> pendingCalls = new ArrayList<>();
    public boolean enabled = true;

    /**
     * Returns null when the response is null, when its JSON string is empty, or when the string
     * does not parse. Callers must handle a null result.
     */
    private static JSONObject parseUlParams(UnionPayResponse unionPayResponse) {
        JSONObject json = null;
        if (unionPayResponse == null || TextUtils.isEmpty(unionPayResponse.ulParamJsonStr)) {
            return json;
        }
        try {
            json = new JSONObject(unionPayResponse.ulParamJsonStr);
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Collects handles in send order; a null list silently skips tracking.
     */
    private void addPendingCall(RequestHandle requestHandle) {
        ArrayList<RequestHandle> calls = this.pendingCalls;
        if (calls != null) {
            calls.add(requestHandle);
        }
    }

    /**
     * body's toString() becomes the raw request text; a null body is sent as an empty object. It is
     * sent with no extra headers (an empty map).
     */
    private void post(String url, JSONObject body, NetworkCallback networkCallback) {
        String text = body != null ? body.toString() : new JSONObject().toString();
        addPendingCall(NetworkClient2.postBody(url, null, new HashMap(), text, onMainThread(networkCallback)));
    }

    /**
     * Maps the static bind scene to a source tag. For example, 1003 gives "withdraw" and 1005
     * gives "quick_pay"; 1000, 1002 and any unlisted value such as 1004 fall back to "bind_card".
     */
    public static String getBizSource() {
        int scene = CardFlowHelper.bindScene;
        if (scene == 1000 || scene == 1002) {
            return "bind_card";
        }
        if (scene == 1001 || scene == 1003) {
            return "withdraw";
        }
        if (scene == 1005) {
            return "quick_pay";
        }
        return "bind_card";
    }

    /**
     * Handles that are null are skipped. The list is cleared afterwards, so a second cancelAll
     * does nothing until new requests are added.
     */
    public final void cancelAll() {
        ArrayList<RequestHandle> calls = this.pendingCalls;
        if (calls != null) {
            Iterator it = calls.iterator();
            while (it.hasNext()) {
                RequestHandle requestHandle = (RequestHandle) it.next();
                if (requestHandle != null) {
                    requestHandle.cancel();
                }
            }
            this.pendingCalls.clear();
        }
    }

    /**
     * A JSONException while filling the body is ignored, and the request still goes out with
     * whatever fields were already put.
     */
    public final void queryRelationInfo(Context context, NetworkCallback networkCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("merchant_id", CashierManager.getInstance().newMerchantId);
            json.put("method", "cashdesk.wap.user.relationinfo");
            json.put("risk_info", PayCommonUtils.buildPayerInfo(context, false).toJson().toString());
        } catch (JSONException e) {
        }
        request(networkCallback, json, "tp.cashdesk.relation_info");
    }

    /**
     * The source is fixed to "withdraw" and a req_type is added, unlike addCardWithSource, which
     * derives its source from the bind scene.
     */
    public final void addCard(Context context, NetworkCallback networkCallback, String cardNo) {
        JSONObject json = new JSONObject();
        try {
            json.put("merchant_id", CashierManager.getInstance().newMerchantId);
            json.put("method", "cashdesk.wap.user.cardadd");
            json.put("ulpay_version", "2.0");
            json.put("source", "withdraw");
            json.put("risk_info", PayCommonUtils.buildPayerInfo(context, false).toJson().toString());
            json.put("card_no", cardNo);
            json.put("req_type", "activate_stock_card");
        } catch (JSONException e) {
        }
        request(networkCallback, json, "tp.cashdesk.card_add");
    }

    public final void queryChannel(Context context, String bizOrderNo, NetworkCallback networkCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("merchant_id", CashierManager.getInstance().newMerchantId);
            json.put("method", "cashdesk.wap.user.query_channel");
            json.put("req_type", "2");
            json.put("biz_order_no", bizOrderNo);
            json.put("risk_info", PayCommonUtils.buildPayerInfo(context, false).toJson().toString());
        } catch (JSONException e) {
        }
        request(networkCallback, json, "tp.cashdesk.query_channel");
    }

    /**
     * The scene argument is sent as given; a null scene leaves that key out, because
     * JSONObject.put with a null value removes the key.
     */
    public final void querySupportBank(NetworkCallback networkCallback, String scene) {
        JSONObject json = new JSONObject();
        try {
            json.put("merchant_id", CashierManager.getInstance().newMerchantId);
            json.put("scene", scene);
        } catch (JSONException e) {
        }
        request(networkCallback, json, "tp.member_bankcard.api_query_support_bank");
    }

    /**
     * The client answers on its network thread; the pages that wait for these answers touch their
     * views, so the answers are handed on on the main thread.
     */
    public static NetworkCallback onMainThread(final NetworkCallback callback) {
        // A null callback stays null, so the client receives no callback.
        if (callback == null) {
            return null;
        }
        // A new main-looper Handler is made for each wrapped callback. Answers are delivered in
        // the order they were posted to the main queue.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                handler.post(() -> callback.onSuccess(json));
            }

            @Override
            public void onFailure(JSONObject json) {
                handler.post(() -> callback.onFailure(json));
            }
        };
    }

    public void request(NetworkCallback networkCallback, JSONObject json, String method) {
        // The gateway URL is read once and reused for both the headers and the post target. The
        // method name goes into both the request parameters and the headers, and the body becomes
        // a JSON string inside the parameters.
        String gatewayUrl = PayCommonUtils.getGatewayUrl(false);
        addPendingCall(NetworkClient2.post(gatewayUrl, PayCommonUtils.buildRequestParams(method, json.toString(), CashierManager.getInstance().newAppId), PayCommonUtils.buildRequestHeaders(gatewayUrl, method), onMainThread(networkCallback)));
    }

    public final void signSms(UnionPayResponse unionPayResponse, BankUserInfo bankUserInfo, NetworkCallback networkCallback) {
        JSONObject json;
        try {
            // The presence check is on ulParamMap, but the body is parsed from ulParamJsonStr.
            // When either step yields null, no card fields are added and post sends "{}".
            if (unionPayResponse == null || unionPayResponse.ulParamMap == null) {
                json = null;
            } else {
                json = parseUlParams(unionPayResponse);
            }
            if (json != null) {
                json.put("cardNo", bankUserInfo.card_no);
                json.put("bankMobileNo", bankUserInfo.bank_mobile_no);
                // Identity fields are added only when user_name is non-empty. If the body is
                // non-null, bankUserInfo and user_name must also be non-null, or this line throws.
                if (bankUserInfo.user_name.length() != 0) {
                    json.put("userName", bankUserInfo.user_name);
                    json.put("idNo", bankUserInfo.id_no);
                    json.put("idType", bankUserInfo.id_type.label);
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append(ServerUrls.getBaseUrl());
            sb.append("/merc-front-web/agreementpay/signsms");
            // The post sits inside the try block, so a JSONException from any put above skips
            // sending altogether.
            post(sb.toString(), json, networkCallback);
        } catch (JSONException e) {
        }
    }

    /**
     * Unlike signSms, the request is always posted here. A JSONException only stops the token and
     * SMS code from being added, and a null body is sent as "{}".
     */
    public final void bindCardSign(UnionPayResponse unionPayResponse, String token, String smsCode, NetworkCallback networkCallback) {
        JSONObject json = null;
        if (unionPayResponse != null) {
            try {
                if (unionPayResponse.ulParamMap != null) {
                    json = parseUlParams(unionPayResponse);
                    if (json != null) {
                        json.put("token", token);
                        json.put("smsCode", smsCode);
                    }
                }
            } catch (JSONException e) {
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrls.getBaseUrl());
        sb.append("/merc-front-web/agreementpay/bindcardsign");
        post(sb.toString(), json, networkCallback);
    }

    public final void addCardWithSource(Context context, NetworkCallback networkCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("merchant_id", CashierManager.getInstance().newMerchantId);
            json.put("method", "cashdesk.wap.user.cardadd");
            json.put("ulpay_version", "2.0");
            // The source comes from getBizSource, so it follows CardFlowHelper.bindScene at the
            // moment of the call.
            json.put("source", getBizSource());
            json.put("risk_info", PayCommonUtils.buildPayerInfo(context, false).toJson().toString());
        } catch (JSONException e) {
        }
        request(networkCallback, json, "tp.cashdesk.card_add");
    }

    public final void payNewCard(Context context, NetworkCallback networkCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("merchant_id", CashierManager.getInstance().newMerchantId);
            json.put("app_id", CashierManager.getInstance().newAppId);
            json.put("service", "pay_new_card");
            json.put("method", "cashdesk.wap.pay.pay_new_card");
            json.put("biz_order_no", CardFlowHelper.bizOrderNo);
            // The discount and process fields are sent only when a checkout response exists. When
            // it does, its processInfo must be non-null for toJson to succeed.
            if (CashierManager.checkoutResponse != null) {
                json.put("process_info", CashierManager.checkoutResponse.processInfo.toJson());
                json.put("discount", CashierManager.checkoutResponse.toDiscountJsonArray());
                json.put("discount_v2", CashierManager.checkoutResponse.toCampaignJsonArray());
            }
            json.put("risk_info", PayCommonUtils.buildPayerInfo(context, false).toJson().toString());
        } catch (JSONException e) {
        }
        request(networkCallback, json, "tp.cashdesk.pay_new_card");
    }
}
