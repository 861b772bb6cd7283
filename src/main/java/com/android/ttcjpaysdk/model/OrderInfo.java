/*
 * Holds one pay channel's titles, icon, state strings and pay id, with a LoginInfo for its channel
 * data already created.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * The wx channel of paytype_info.
 */
public final class OrderInfo implements Serializable {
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
