/*
 * Holds another channel's titles, icon, state strings and pay id, with its LoginInfo for channel
 * data created up front.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * The cmb_net channel of paytype_info.
 */
public final class UserInfo2 implements Serializable {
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
