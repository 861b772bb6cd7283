/*
 * Holds a parsed card list reply. The constructor creates the balance, both card lists and the
 * user info up front, so readers get empty objects and lists instead of null when the reply lacked
 * those parts.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.data;

import com.android.ttcjpaysdk.model.BalanceInfo;
import com.android.ttcjpaysdk.model.BankCardInfo2;
import com.android.ttcjpaysdk.model.UserInfo;

import java.util.ArrayList;

public final class BankCardListResponse {
    public BalanceInfo balance;
    public ArrayList<BankCardInfo2> cards;
    public String code;
    /**
     * BankCardResponseParser fills this from freeze_cards and sets isFreezeCard on each entry.
     */
    public ArrayList<BankCardInfo2> freezeCards;
    public String msg;
    public UserInfo userInfo;

    public BankCardListResponse() {
        this.balance = new BalanceInfo();
        this.cards = new ArrayList<>();
        this.freezeCards = new ArrayList<>();
        this.userInfo = new UserInfo();
    }
}
