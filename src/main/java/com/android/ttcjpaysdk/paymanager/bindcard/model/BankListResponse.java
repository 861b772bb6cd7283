/*
 * Parses the lists of banks supported for debit and credit cards from the inner "response" object
 * and answers support queries over them. Each array element becomes a BankInfo, whose setData
 * fills its names, card type, three LimitInfo limits and discount labels.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BankListResponse extends BaseResponse2 {

    public ArrayList<BankInfo> debit_banks;
    public ArrayList<BankInfo> credit_banks;

    public BankListResponse(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Appends one BankInfo per element, in array order; a null element still adds an entry whose
     * strings stay null, and a null array adds nothing.
     */
    private void parseBankList(JSONArray array, ArrayList<BankInfo> list) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                BankInfo bankInfo = new BankInfo();
                bankInfo.setData(array.optJSONObject(i));
                list.add(bankInfo);
            }
        }
    }

    /**
     * Searches credit banks first, then debit banks, and returns on the first equal bank_code;
     * TextUtils.equals also matches null to null, which can only hit entries built from null
     * elements.
     */
    public boolean isSupportBank(String bankCode) {
        if (credit_banks != null) {
            for (BankInfo bankInfo : credit_banks) {
                if (TextUtils.equals(bankInfo.bank_code, bankCode)) {
                    return true;
                }
            }
        }
        if (debit_banks != null) {
            for (BankInfo bankInfo : debit_banks) {
                if (TextUtils.equals(bankInfo.bank_code, bankCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when both lists exist and each holds at least one bank; false when there was no
     * response object or when either array was missing or empty.
     */
    public boolean isSupportDebitAndCreditCards() {
        if (credit_banks != null && debit_banks != null && !credit_banks.isEmpty() && !debit_banks.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public void transformData(JSONObject jsonObject) {
        super.transformData(jsonObject);
        if (response != null) {
            // Both lists are created even when their arrays are absent, so after a parse with a
            // response object they are empty rather than null.
            debit_banks = new ArrayList<BankInfo>();
            credit_banks = new ArrayList<BankInfo>();
            JSONArray debit_banks_array = response.optJSONArray("debit_banks");
            JSONArray credit_banks_array = response.optJSONArray("credit_banks");
            parseBankList(debit_banks_array, debit_banks);
            parseBankList(credit_banks_array, credit_banks);
        }
    }

    public final class BankInfo implements Serializable {
        public ArrayList<String> discount_labels;
        public String bank_name;
        public String bank_code;
        public String bank_abbr;
        public String icon_url;
        public String cnaps;
        public String display_name;
        public int card_type;
        /**
         * Each limit starts as an empty LimitInfo that setData fills in place, so a missing limit
         * object leaves its limit and exclusive null.
         */
        public LimitInfo single_limit = new LimitInfo();
        public LimitInfo daily_limit = new LimitInfo();
        public LimitInfo monthly_limit = new LimitInfo();
        public BankInfo() {
            discount_labels = new ArrayList<>();
        }

        public void setData(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.bank_code = jsonObject.optString("bank_code");
                this.bank_name = jsonObject.optString("bank_name");
                this.bank_abbr = jsonObject.optString("bank_abbr");
                this.icon_url = jsonObject.optString("icon_url");
                this.cnaps = jsonObject.optString("cnaps");
                this.display_name = jsonObject.optString("display_name");
                // card_type is 0 when the key is missing or is not a number.
                this.card_type = jsonObject.optInt("card_type");
                this.single_limit.setData(jsonObject.optJSONObject("single_limit"));
                this.daily_limit.setData(jsonObject.optJSONObject("daily_limit"));
                this.monthly_limit.setData(jsonObject.optJSONObject("monthly_limit"));
                JSONArray array = jsonObject.optJSONArray("discount_labels");
                // Labels are appended to the existing list rather than replacing it, and the null
                // check in the loop condition skips a missing array.
                for (int i = 0; array != null && i < array.length(); i++) {
                    discount_labels.add(array.optString(i));
                }
            }
        }
    }

    public final class LimitInfo implements Serializable {
        public String limit;
        public Boolean exclusive;

        public void setData(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.limit = jsonObject.optString("limit");
                // exclusive becomes false when the key is missing; it stays null only if setData
                // never received an object.
                this.exclusive = jsonObject.optBoolean("exclusive");
            }
        }
    }

}
