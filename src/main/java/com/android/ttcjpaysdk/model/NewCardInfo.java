/*
 * Keeps the trade's identifiers, amounts, status and times as parsed, and renders part of them as
 * a JSON string.
 */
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

    /**
     * The trade as the host's result info carries it.
     */
    public String toJsonString() {
        // Only seven fields are written; the create and expire times, the descriptions, the type,
        // return_url and amount_can_change are left out. Amounts go out as numbers, so a
        // pay_amount of 990 is written as 990. A null string field drops its key, and a
        // JSONException yields the text built so far.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("trade_no", trade_no);
            json.put("out_trade_no", out_trade_no);
            json.put("trade_name", trade_name);
            json.put("trade_amount", trade_amount);
            json.put("pay_amount", pay_amount);
            json.put("trade_status", trade_status);
            json.put("trade_time", trade_time);
        } catch (org.json.JSONException e) {
        }
        return json.toString();
    }
}
