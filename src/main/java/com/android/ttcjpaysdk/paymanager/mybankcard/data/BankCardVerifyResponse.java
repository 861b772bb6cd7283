package com.android.ttcjpaysdk.paymanager.mybankcard.data;

import com.android.ttcjpaysdk.model.ButtonInfo;

/**
 * Reply of the password check, unbind and open-account calls (BankCardResponseParser.parseVerifyResponse).
 */
public class BankCardVerifyResponse {
    public String code;
    public String msg;
    public String errMsg;
    public String token;
    /* password tries left after a wrong one */
    public int leftTimes;
    public int leftLockTime;
    public String leftLockTimeDesc;
    public boolean redirectBind;
    public String mobile;
    /* filled in place by the parser */
    public ButtonInfo buttonInfo = new ButtonInfo();
}
