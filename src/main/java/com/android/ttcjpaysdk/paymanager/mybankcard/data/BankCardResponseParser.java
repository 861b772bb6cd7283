/*
 * Converts JSON replies into BankCardVerifyResponse and BankCardListResponse objects. Both static
 * methods return null for null input and read every key with opt* calls, so missing or mistyped
 * values become "", 0 or false instead of exceptions. The card list parse also has side effects:
 * it stores the raw reply through EventUtils.put under a uid-based key, and it passes a non-empty
 * uid to CashierManager.setReturnUrl. Each card element is delegated to
 * PayResponseParser.parseBankCard, which decides what counts as a valid card.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.BankCardInfo2;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.util.EventUtils;
import com.android.ttcjpaysdk.util.PayResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BankCardResponseParser {
    public static BankCardVerifyResponse parseVerifyResponse(JSONObject json) {
        if (json == null) {
            return null;
        }
        BankCardVerifyResponse bankCardVerifyResponse = new BankCardVerifyResponse();
        bankCardVerifyResponse.code = json.optString("code");
        bankCardVerifyResponse.msg = json.optString("msg");
        bankCardVerifyResponse.errMsg = json.optString("err_msg");
        bankCardVerifyResponse.token = json.optString("token");
        // optInt gives 0 for a missing key and for a non-numeric value alike.
        bankCardVerifyResponse.leftTimes = json.optInt("left_times");
        bankCardVerifyResponse.leftLockTime = json.optInt("left_lock_time");
        bankCardVerifyResponse.leftLockTimeDesc = json.optString("left_lock_time_desc");
        bankCardVerifyResponse.redirectBind = json.optBoolean("redirect_bind");
        bankCardVerifyResponse.mobile = json.optString("mobile");
        // When button_info is absent, buttonInfo keeps whatever the BankCardVerifyResponse
        // constructor gave it.
        JSONObject buttonInfoJson = json.optJSONObject("button_info");
        if (buttonInfoJson != null) {
            bankCardVerifyResponse.buttonInfo.pageDesc = buttonInfoJson.optString("page_desc");
            bankCardVerifyResponse.buttonInfo.buttonDesc = buttonInfoJson.optString("button_desc");
            // Kept as a string; IPMBaseActivity's dialog helpers treat "2" as a left-and-right
            // layout and any other value as a single button.
            bankCardVerifyResponse.buttonInfo.buttonType = buttonInfoJson.optString("button_type");
            // The three action codes are ints, which showCommonDialog hands to
            // DisplayUtils.createButtonListener.
            bankCardVerifyResponse.buttonInfo.action = buttonInfoJson.optInt("action");
            bankCardVerifyResponse.buttonInfo.leftButtonDesc = buttonInfoJson.optString("left_button_desc");
            bankCardVerifyResponse.buttonInfo.leftButtonAction = buttonInfoJson.optInt("left_button_action");
            bankCardVerifyResponse.buttonInfo.rightButtonDesc = buttonInfoJson.optString("right_button_desc");
            bankCardVerifyResponse.buttonInfo.rightButtonAction = buttonInfoJson.optInt("right_button_action");
            bankCardVerifyResponse.buttonInfo.buttonStatus = buttonInfoJson.optString("button_status");
            bankCardVerifyResponse.buttonInfo.findPwdUrl = buttonInfoJson.optString("find_pwd_url");
        }
        return bankCardVerifyResponse;
    }

    /**
     * Returns null for null input. Otherwise the result always has non-null lists and nested
     * objects, because the BankCardListResponse constructor creates them.
     */
    public static BankCardListResponse parseCardListResponse(JSONObject json) {
        if (json == null) {
            return null;
        }
        BankCardListResponse bankCardListResponse = new BankCardListResponse();
        bankCardListResponse.code = json.optString("code");
        bankCardListResponse.msg = json.optString("msg");
        JSONObject balanceJson = json.optJSONObject("balance");
        // optJSONArray returns null for a missing key or a non-array value, which skips the
        // matching loop below and leaves that list empty.
        JSONArray cardsArray = json.optJSONArray("cards");
        JSONArray freezeCardsArray = json.optJSONArray("freeze_cards");
        JSONObject userInfoJson = json.optJSONObject("user_info");
        // cache a successful response per user id
        if (!(CashierManager.getInstance().getContext() == null || !"CD0000".equals(bankCardListResponse.code) || userInfoJson == null || TextUtils.isEmpty(userInfoJson.optString("uid")))) {
            // The reply is stored only when a context exists, code is "CD0000", and user_info has
            // a non-empty uid. The key is the fixed prefix plus the uid, so uid "42" gives
            // tt_cj_pay_payment_management_user_info_response42. The value is the whole raw reply,
            // stored before any parsing, including parts this method ignores.
            EventUtils.put(new StringBuilder("tt_cj_pay_payment_management_user_info_response").append(userInfoJson.optString("uid")).toString(), json.toString());
        }
        if (balanceJson != null) {
            // The two amounts are read as ints, while balance_quota stays a string.
            bankCardListResponse.balance.balanceAmount = balanceJson.optInt("balance_amount");
            bankCardListResponse.balance.balanceQuota = balanceJson.optString("balance_quota");
            bankCardListResponse.balance.freezedAmount = balanceJson.optInt("freezed_amount");
            bankCardListResponse.balance.mark = balanceJson.optString("mark");
            bankCardListResponse.balance.msg = balanceJson.optString("msg");
            bankCardListResponse.balance.iconUrl = balanceJson.optString("icon_url");
            bankCardListResponse.balance.status = balanceJson.optString("status");
            bankCardListResponse.balance.title = balanceJson.optString("title");
            bankCardListResponse.balance.needPwd = balanceJson.optString("need_pwd");
            bankCardListResponse.balance.mobileMask = balanceJson.optString("mobile_mask");
            bankCardListResponse.balance.ttMark = balanceJson.optString("tt_mark");
            bankCardListResponse.balance.ttTitle = balanceJson.optString("tt_title");
            bankCardListResponse.balance.ttSubTitle = balanceJson.optString("tt_sub_title");
            bankCardListResponse.balance.ttIconUrl = balanceJson.optString("tt_icon_url");
        }
        if (cardsArray != null) {
            for (int i = 0; i < cardsArray.length(); i++) {
                // Elements that are not JSON objects are read as null. Entries that parse
                // to null are skipped, so cards can be shorter than the array.
                BankCardInfo2 card = PayResponseParser.parseBankCard(cardsArray.optJSONObject(i));
                if (card != null) {
                    bankCardListResponse.cards.add(card);
                }
            }
        }
        if (freezeCardsArray != null) {
            for (int i = 0; i < freezeCardsArray.length(); i++) {
                BankCardInfo2 frozenCard = PayResponseParser.parseBankCard(freezeCardsArray.optJSONObject(i));
                if (frozenCard != null) {
                    // Marks every frozen card, so code that holds only the card can tell it came
                    // from freeze_cards.
                    frozenCard.isFreezeCard = true;
                    bankCardListResponse.freezeCards.add(frozenCard);
                }
            }
        }
        // Overwrites the fields of the UserInfo the constructor made; without user_info, those
        // fields keep whatever UserInfo starts with.
        if (userInfoJson != null) {
            UserInfo userInfo = bankCardListResponse.userInfo;
            userInfo.mid = userInfoJson.optString("mid");
            userInfo.uid = userInfoJson.optString("uid");
            userInfo.auth_status = userInfoJson.optString("auth_status");
            userInfo.auth_url = userInfoJson.optString("auth_url");
            userInfo.certificate_num = userInfoJson.optString("certificate_num");
            userInfo.certificate_type = userInfoJson.optString("certificate_type");
            userInfo.m_name = userInfoJson.optString("m_name");
            userInfo.uid_type = userInfoJson.optInt("uid_type");
            userInfo.find_pwd_url = userInfoJson.optString("find_pwd_url");
            userInfo.pwd_check_way = userInfoJson.optString("pwd_check_way");
            userInfo.pwd_status = userInfoJson.optString("pwd_status");
            userInfo.bind_url = userInfoJson.optString("bind_url");
            userInfo.declive_url = userInfoJson.optString("declive_url");
            userInfo.pay_id_state = userInfoJson.optInt("pay_id_state");
            userInfo.mobile = userInfoJson.optString("mobile");
            // Only a non-empty uid reaches CashierManager.setReturnUrl; an empty or missing uid
            // leaves CashierManager untouched.
            if (!TextUtils.isEmpty(userInfo.uid)) {
                CashierManager.getInstance().setReturnUrl(userInfo.uid);
            }
        }
        return bankCardListResponse;
    }
}
