package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * trade_info of a response; amounts in cents, times in seconds.
 */
public final class NewCardInfo implements Serializable {
    public String amount_can_change;
    public long create_time;
    public long expire_time;
    public String out_trade_no;
    public int pay_amount;
    public int trade_amount;
    public String trade_desc;
    public String trade_name;
    public String trade_no;
    public String trade_status;
    public String trade_status_desc_msg;
    public long trade_time;
    public String trade_type;
    public String return_url;
}
