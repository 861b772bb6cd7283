/*
 * Holds one bound card and turns it back into JSON. toJson writes the fields under snake_case
 * keys, with the agreements as an array of objects holding title, content_url and default_choose.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.ArrayList;

/**
 * A bound bank card as parsed from quick_pay.cards.
 */
public final class BankCardInfo2 implements Serializable {
    public String status;
    public String cardId;
    public String payId;
    /**
     * payId, cardStatus, subTitle, bindStatus and the four style fields at the end are left out by
     * toJson, so they are lost in a round trip through it.
     */
    public int cardStatus;
    public String subTitle;
    public String bindStatus;
    public String msg;
    public String mark;
    public String cardNo;
    public String cardNoMask;
    public String cardType;
    public String cardTypeName;
    public String frontBankCode;
    public String trueNameMask;
    public String frontBankCodeName;
    public String mobileMask;
    public String certificateCodeMask;
    public String certificateType;
    public String needPwd;
    public String needSendSms;
    public String needRepaire;
    public String iconUrl;
    public int cardLevel;
    public String quickpayMark;
    /**
     * Starts as an empty list, so toJson writes an empty user_agreement array when no agreements
     * were set.
     */
    public ArrayList<UserAgreement> userAgreements = new ArrayList<>();
    public boolean isFreezeCard;
    public int perdayLimit;
    public int perpayLimit;
    public String bgColorStart;
    public String bgColorEnd;
    public String arrowFlag;
    public String cardStyle;

    /** The card under the keys PayResponseParser.parseBankCard reads, so a page can parse it back. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            // cardId goes out as bank_card_id, the one key here whose name does not follow its
            // field.
            json.put("bank_card_id", cardId);
            json.put("msg", msg);
            json.put("mark", mark);
            json.put("card_no", cardNo);
            json.put("card_no_mask", cardNoMask);
            json.put("card_type", cardType);
            json.put("card_type_name", cardTypeName);
            json.put("front_bank_code", frontBankCode);
            json.put("true_name_mask", trueNameMask);
            json.put("front_bank_code_name", frontBankCodeName);
            json.put("mobile_mask", mobileMask);
            json.put("certificate_code_mask", certificateCodeMask);
            json.put("certificate_type", certificateType);
            json.put("need_pwd", needPwd);
            json.put("need_send_sms", needSendSms);
            json.put("need_repaire", needRepaire);
            json.put("icon_url", iconUrl);
            json.put("card_level", cardLevel);
            json.put("quickpay_mark", quickpayMark);
            JSONArray agreements = new JSONArray();
            for (UserAgreement agreement : userAgreements) {
                // One object per agreement. The chained puts work because JSONObject.put returns
                // the same object.
                agreements.put(new JSONObject().put("title", agreement.title).put("content_url", agreement.content_url).put("default_choose", agreement.default_choose));
            }
            json.put("user_agreement", agreements);
            json.put("is_freeze_card", isFreezeCard);
            json.put("perday_limit", perdayLimit);
            json.put("perpay_limit", perpayLimit);
        } catch (JSONException e) {
            // A JSONException drops the whole card and returns null rather than a partly filled
            // object.
            return null;
        }
        return json;
    }
}
