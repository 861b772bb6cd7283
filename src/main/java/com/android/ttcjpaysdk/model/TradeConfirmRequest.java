/*
 * Gathers what a trade confirmation sends, namely the trade and its amounts, the chosen channel,
 * the account or card, the discounts, the risk data and the verification inputs, and serializes it
 * all in one pass into JSON text.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * biz_content of tp.cashdesk.trade_confirm: the trade, the chosen method and how it is verified.
 */
public final class TradeConfirmRequest implements Serializable {
    /* 网关方法（提现确认时为 cashdesk.sdk.withdraw.confirm） */
    public String method;
    public String tradeNo;
    public int tradeAmount;
    public int payAmount;
    public String merchantId;
    public String payType;
    public ProcessInfo processInfo;
    public String channelPayType;
    public AccountInfo accountInfo;
    public CardItem cardItem;
    /* 优惠券 */
    public ArrayList<CampaignInfo> discounts = new ArrayList<>();
    /* 固定折扣 */
    public ArrayList<DiscountItem> redPackets = new ArrayList<>();
    public RiskInfo riskInfo;
    /* 加密后的支付密码 */
    public String password;
    /* 2: 密码 */
    public String passwordType;
    public PayFieldsInfo fieldsInfo;
    /* 1: 短信 2: 密码 */
    public String verifyType;
    public String verifyInput;
    public String smsCode;
    public String reqType;
    public String payFlowNo;
    public String flag;
    public String extra;

    /**
     * Plain string and number fields are always put, so a null one simply has no key. Nested
     * objects are added only when non-null, and each is built by its own toJson.
     */
    public String toJson() {
        JSONObject cjObject = new JSONObject();
        try {
            cjObject.put("method", method);
            cjObject.put("trade_no", tradeNo);
            cjObject.put("trade_amount", tradeAmount);
            cjObject.put("pay_amount", payAmount);
            cjObject.put("merchant_id", merchantId);
            cjObject.put("pay_type", payType);
            cjObject.put("channel_pay_type", channelPayType);
            if (processInfo != null) {
                cjObject.put("process_info", processInfo.toJson());
            }
            if (accountInfo != null) {
                cjObject.put("account_info", accountInfo.toJson());
            }
            if (cardItem != null) {
                cjObject.put("card_item", cardItem.toJson());
            }
            // Both discount arrays are always present, even when empty; two chosen coupons and no
            // red packets give discount_v2 with two objects and discount as []. discounts and
            // redPackets are iterated directly, so they must not be null.
            JSONArray discountArray = new JSONArray();
            for (CampaignInfo campaign : discounts) {
                discountArray.put(campaign.toJson());
            }
            cjObject.put("discount_v2", discountArray);
            JSONArray redPacketArray = new JSONArray();
            for (DiscountItem item : redPackets) {
                redPacketArray.put(item.toJson());
            }
            cjObject.put("discount", redPacketArray);
            if (riskInfo != null) {
                cjObject.put("risk_info", riskInfo.toJson());
            }
            // pwd and sms are written independently of each other, so a null password with a set
            // smsCode sends only sms.
            cjObject.put("pwd", password);
            cjObject.put("pwd_type", passwordType);
            if (fieldsInfo != null) {
                cjObject.put("fields_info", fieldsInfo.toJson());
            }
            cjObject.put("verify_type", verifyType);
            cjObject.put("verify_input", verifyInput);
            cjObject.put("sms", smsCode);
            cjObject.put("req_type", reqType);
            cjObject.put("pay_flow_no", payFlowNo);
            cjObject.put("flag", flag);
            // extra goes out under the key exts.
            cjObject.put("exts", extra);
        } catch (JSONException e) {

        }
        // A JSONException anywhere stops the build and returns the keys put so far as text.
        return cjObject.toString();
    }
}
