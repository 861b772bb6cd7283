/*
 * Holds a channel's display and state strings and a BankCardInfo2 card that starts as an empty
 * object, not null.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * The quick_withdraw channel of paytype_info.
 */
public final class DeviceInfo implements Serializable {
    public BankCardInfo2 card = new BankCardInfo2();
    public String iconUrl;
    public String mark;
    public String msg;
    public String needPwd;
    public String status;
    public String title;
}
