/*
 * Wraps a bind-card server reply. The base class keeps the inner "response" object during
 * construction, and transformData then reads the card details and the agreement list from it. The
 * card's bank name, bank code and card type are copied from the parsed card_info into plain
 * strings, and each agreement is built and passed through appendFrenchQuotes before it is kept.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.model;

import android.content.Context;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.model.BankCardInfo2;
import com.android.ttcjpaysdk.model.UserAgreement;
import com.android.ttcjpaysdk.util.PayResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BankCardResponse extends BaseResponse2 {
    public ArrayList<UserAgreement> user_agreement_list;
    public String bankCode;
    public String bankName;
    public String bankCardNum;
    public transient BankCardInfo2 card_info;
    public String cardType;
    public String uid;

    public BankCardResponse(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Maps cardType "1" to the debit label; any other value, including null or "", gets the credit
     * label.
     */
    public String getCardTypeStr(Context context) {
        if ("1".equals(cardType)) {
            return context.getString(R.string.wallet_bindcard_type_debit);
        } else {
            return context.getString(R.string.wallet_bindcard_type_credit);
        }
    }

    @Override
    public void transformData(JSONObject jsonObject) {
        super.transformData(jsonObject);
        if (response != null) {
            // card_info is transient, so after Java deserialization only the string fields copied
            // below still carry its values.
            card_info = PayResponseParser.parseBankCard(response.optJSONObject("card_info"));
            if (card_info != null) {
                bankName = card_info.frontBankCodeName;
                bankCode = card_info.frontBankCode;
                cardType = card_info.cardType;
            }
            // The list is replaced on every call and is empty when the array is absent; it stays
            // null only when there is no response object.
            user_agreement_list = new ArrayList<>();
            JSONArray jsonArray = response.optJSONArray("user_agreement_list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    UserAgreement agreement = new UserAgreement(jsonArray.optJSONObject(i));
                    agreement.appendFrenchQuotes();
                    // 添加每项条款
                    user_agreement_list.add(agreement);
                }
            }
        }
    }
}
