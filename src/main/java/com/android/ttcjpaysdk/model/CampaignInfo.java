/*
 * Describes one marketing campaign for a payment channel (its number, type, gateway code, card
 * type, reduction, amount after reduction and labels) and turns it into a JSON object with
 * snake_case keys.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class CampaignInfo {
    /* 优惠活动标号 */
    public String campaignNo;
    /* 活动类型 */
    public int campaignType;
    /* 支付渠道网关编号 */
    public String frontBankCode;
    /* 支付渠道卡种类型 */
    public String cardType;
    /* 营销减免金额 */
    public int reduce;
    /* 减免后金额 */
    public int afterReduceOrderAmount;
    /* 支付渠道优惠标签 */
    public String label;
    /* 绑卡标签 */
    public String newCardLabel;

    public JSONObject toJson() {
        JSONObject cjObject = new JSONObject();
        try {
            cjObject.put("campaign_no", campaignNo);
            cjObject.put("campaign_type", campaignType);
            cjObject.put("front_bank_code", frontBankCode);
            cjObject.put("card_type", cardType);
            cjObject.put("reduce", this.reduce);
            cjObject.put("after_reduce_order_amount", afterReduceOrderAmount);
            cjObject.put("label", label);
            cjObject.put("new_card_label", newCardLabel);
            // org.json drops a key whose value is null, so unset string fields are simply absent,
            // and any JSONException yields null instead of a partial object.
            return cjObject;
        } catch (JSONException e) {

        }
        return null;
    }
}
