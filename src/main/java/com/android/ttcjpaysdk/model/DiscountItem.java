/*
 * Carries one discount's amounts, time range, rule texts and selection flag as plain public
 * fields, and turns a subset of them back into JSON for sending; TradeConfirmRequest.toJson puts
 * one such object per red packet into its discount array.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One discount (coupon) of discount_info.discounts, as the parser fills it.
 */
public final class DiscountItem implements Serializable {
    public String merchant_id;
    /* 优惠金额（分） */
    public int discount_amount;
    public String status;
    public String msg;
    public String uid;
    public String discount_name;
    public String discount_id;
    public String discount_type;
    public long discount_begin_time;
    /* 截止时间（秒） */
    public long discount_end_time;
    public String discount_rule_desc;
    public String enable_overlap;
    public String discount_abstract;
    public String discount_exts;
    public int reached_amount;
    public int min_payed_amount;
    public int max_deduction_amount;
    public int coupon_discount;
    public int coupon_amount;
    /* 所属银行 */
    public String front_bank_code;
    /* 是否选中 */
    public boolean isChecked;

    /**
     * Writes only thirteen of the fields: msg, the rule and overlap texts, the reached, minimum,
     * maximum and coupon_discount amounts, and isChecked are never sent. A null String field
     * leaves its key out, because org.json's put drops null values. A JSONException is swallowed,
     * so the object comes back with whatever keys were put before it.
     */
    public JSONObject toJson() {
        JSONObject cjObject = new JSONObject();
        try {
            cjObject.put("merchant_id", merchant_id);
            cjObject.put("discount_amount", discount_amount);
            cjObject.put("status", status);
            cjObject.put("uid", uid);
            cjObject.put("discount_name", discount_name);
            cjObject.put("discount_id", discount_id);
            cjObject.put("discount_type", discount_type);
            cjObject.put("discount_begin_time", discount_begin_time);
            cjObject.put("discount_end_time", discount_end_time);
            cjObject.put("discount_abstract", discount_abstract);
            cjObject.put("discount_exts", discount_exts);
            cjObject.put("coupon_amount", coupon_amount);
            cjObject.put("front_bank_code", front_bank_code);
        } catch (JSONException e) {

        }
        return cjObject;
    }
}
