/*
 * Groups the parts of a checkout into nested holders and has no logic of its own.
 */
package com.android.ttcjpaysdk.model;

import java.util.ArrayList;

public final class CheckoutParams {
    public ConfigInfo config;
    public OrderInfo orderInfo;
    public UserInfo2 userInfo;
    public BalanceInfo riskParams;
    public String tradeNo;
    public City processInfo;
    public ArrayList<String> payTypes;
    public DeviceInfo deviceInfo;
    public int errorCode;

    /**
     * Every nested holder and the payTypes list start as fresh empty instances, so tradeNo is the
     * only reference left null and errorCode starts at 0.
     */
    public CheckoutParams() {
        this.config = new ConfigInfo();
        this.orderInfo = new OrderInfo();
        this.userInfo = new UserInfo2();
        this.riskParams = new BalanceInfo();
        this.processInfo = new City();
        this.payTypes = new ArrayList();
        this.deviceInfo = new DeviceInfo();
    }
}
