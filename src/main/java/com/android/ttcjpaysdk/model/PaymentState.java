package com.android.ttcjpaysdk.model;

/**
 * 支付方式选项卡状态
 */
public final class PaymentState {
    /**
     * 激活状态
     */
    public static int FROM_PAYMENT_METHOD = 1;
    /**
     * 未激活状态
     */
    public static int FROM_CASHIER = 0;
    public int source;
    public int selectedIndex;
    public String status;
    /**
     * 卡信息
     */
    public CardChannelInfo payInfo;

    /**
     * -1 means no option is selected yet. source starts at 0 (FROM_CASHIER).
     */
    public PaymentState() {
        this.selectedIndex = -1;
    }
}
