/*
 * Bundles the payment context with process and payment info. The constructor creates both nested
 * holders so they start non-null.
 */
package com.android.ttcjpaysdk.model;

/**
 * 支付相关数据
 */
public final class PayDataBundle {
    public String token;
    /**
     * 商户号
     */
    public String merchantId;
    public String appId;
    /**
     * 用户 uid
     */
    public String uid;
    public ProcessInfo processInfo;
    public ButtonInfo paymentInfo;

    public PayDataBundle() {
        this.processInfo = new ProcessInfo();
        this.paymentInfo = new ButtonInfo();
    }
}
