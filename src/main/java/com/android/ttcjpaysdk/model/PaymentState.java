package com.android.ttcjpaysdk.model;

/**
 * 支付方式选项卡状态
 */
public final class PaymentState {
    /**
     * 激活状态
     */
    public static int STATE_ACTIVE = 1;
    /**
     * 未激活状态
     */
    public static int STATE_NONE = 0;
    public int count;
    public int selectedIndex;
    /**
     * 卡信息
     */
    public CardChannelInfo payInfo;

    /**
     * -1 means no option is selected yet. count starts at 0.
     */
    public PaymentState() {
        this.selectedIndex = -1;
    }
}
