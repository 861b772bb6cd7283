/*
 * Holds a withdrawal account: accountInfo is created eagerly, while merchantId and tradeNo start
 * null.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.model;

import com.android.ttcjpaysdk.model.ButtonInfo;

/**
 * 保存出金账户信息
 */

public final class WithdrawAccountParams {

    public ButtonInfo accountInfo = new ButtonInfo();
    public String merchantId;
    public String tradeNo;
    
}
