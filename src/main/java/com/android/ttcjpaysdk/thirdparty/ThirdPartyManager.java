package com.android.ttcjpaysdk.thirdparty;

/**
 * The channel payment in flight: the pay SDK in use and the order handed to the wx or alipay app,
 * whose answer (onPayResult) goes to that order's reporter.
 */
public class ThirdPartyManager {
    private static ThirdPartyManager instance;
    public PayApi payApi;
    public PayResultReporter pendingOrder;

    public static synchronized ThirdPartyManager getInstance() {
        if (instance == null) {
            instance = new ThirdPartyManager();
        }
        return instance;
    }

    /**
     * Drops the order so that a late answer of its app is ignored.
     */
    public void dismissPayment(PayResultReporter order) {
        if (order != null && order == pendingOrder) {
            pendingOrder = null;
        }
    }

    /**
     * The channel app's answer for the pending order; ignored when none is pending.
     */
    public void onPayResult(int code, String extra) {
        PayResultReporter order = pendingOrder;
        pendingOrder = null;
        if (order != null) {
            order.listener.onPayResult(code, extra);
        }
    }
}
