package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * Channel data of a pay channel (channel_info): the JSON string with pay_param, the pay type and channel pay type.
 */
public final class LoginInfo implements Serializable {
    public String channel_data;
    public String paytype;
    public String channel_pay_type;
}
