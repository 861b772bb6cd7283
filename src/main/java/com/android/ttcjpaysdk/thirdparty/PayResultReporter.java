/*
 * Starts a channel payment from a trade response and routes the outcome. start() reads "data",
 * registers this object as ThirdPartyManager's pending order, and for pay_way 1 builds a PayReq
 * from sdk_info and sends it to the wx app. Any other pay_way only waits for
 * ThirdPartyManager.onPayResult. The answer reaches listener, and dispatchResult forwards code,
 * msg and extra to the optional Callback.
 */
package com.android.ttcjpaysdk.thirdparty;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Hands a trade to the wx (pay_way 1) or alipay (pay_way 2) app with the pay parameters the gateway
 * gave (data.sdk_info), and turns the app's answer into the cashier result (PayResultReporterListener).
 * Without the wx app the payment fails at once.
 */
public class PayResultReporter {
    public interface Callback {
        void onResult(int code, String msg, String extra);
    }

    /**
     * Held weakly; once the context has been collected, start() reports failure code 1.
     */
    final WeakReference<Context> contextRef;
    final String type;
    final String appId;
    final JSONObject tradeResponse;
    final Callback callback;
    final PayResultListener listener;

    public PayResultReporter(Context context, String type, String appId, JSONObject tradeResponse, Callback callback) {
        this.contextRef = new WeakReference<>(context);
        this.type = type;
        this.appId = appId;
        this.tradeResponse = tradeResponse;
        this.callback = callback;
        this.listener = new PayResultReporterListener(this);
    }

    public void start() {
        JSONObject data = tradeResponse == null ? null : tradeResponse.optJSONObject("data");
        Context context = contextRef.get();
        // A missing "data" or a collected context fails with code 1 before any order is
        // registered.
        if (data == null || context == null) {
            listener.onPayResult(1, "");
            return;
        }
        // Registered before the wx checks, so the wx failure path below must dismiss it again.
        ThirdPartyManager.getInstance().pendingOrder = this;
        if (data.optInt("pay_way") == 1) {
            JSONObject sdkInfo = data.optJSONObject("sdk_info");
            // Uses sdk_info's "appid" when present and falls back to appId otherwise.
            IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), sdkInfo == null ? appId : sdkInfo.optString("appid", appId), true);
            if (sdkInfo == null || !api.isWXAppInstalled()) {
                // Dismissed before reporting, so a late answer from the app is ignored.
                ThirdPartyManager.getInstance().dismissPayment(this);
                listener.onPayResult(1, "wx not installed");
                return;
            }
            PayReq req = new PayReq();
            req.appId = sdkInfo.optString("appid");
            req.partnerId = sdkInfo.optString("partnerid");
            req.prepayId = sdkInfo.optString("prepayid");
            req.packageValue = sdkInfo.optString("package");
            req.nonceStr = sdkInfo.optString("noncestr");
            req.timeStamp = sdkInfo.optString("timestamp");
            req.sign = sdkInfo.optString("sign");
            api.registerApp(req.appId);
            api.sendReq(req);
        }
        // alipay: the answer arrives through ThirdPartyManager.onPayResult from the host's pay entry.
    }

    /**
     * A null callback silently drops the result.
     */
    void dispatchResult(int code, String msg, String extra) {
        if (callback != null) {
            callback.onResult(code, msg, extra);
        }
    }
}
