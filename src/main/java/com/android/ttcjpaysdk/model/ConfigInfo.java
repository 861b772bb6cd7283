/*
 * Holds one pay channel's labels, state flags and account strings, plus a LoginInfo for its
 * channel data that starts as an empty object rather than null.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * The alipay channel of paytype_info.
 */
public final class ConfigInfo implements Serializable {
    public String account;
    public String accountName;
    public String needPwd;
    public String mark;
    public String msg;
    public String status;
    public String payId;
    public String subTitle;
    public String title;
    public String iconUrl;
    public LoginInfo channelInfo = new LoginInfo();
}
