/*
 * A plain mutable holder for cashier result data, with no logic beyond creating its two nested
 * holders.
 */
package com.android.ttcjpaysdk.model;

/**
 * 收银台数据
 */
public final class CashDeskData {
    /**
     * 返回码
     */
    public int code;
    /**
     * 异常信息描述
     */
    public String message;
    /**
     * 状态
     */
    public int status;
    /**
     * 商户订单号
     */
    public String orderNo;
    /**
     * 商户id
     */
    public String merchantId;
    /**
     * APP id
     */
    public String appId;
    /**
     * 签名
     */
    public String sign;
    /**
     * 时间戳
     */
    public String timestamp;
    public ButtonInfo extra;
    public String uid;
    /**
     * 登录信息
     */
    public LoginInfo cardInfo;

    /**
     * extra and cardInfo are created here so callers can fill them directly. The other reference
     * fields stay null and the ints stay 0.
     */
    public CashDeskData() {
        this.extra = new ButtonInfo();
        this.cardInfo = new LoginInfo();
    }
}
