package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One payment method row of the cashier (alipay, wx, balance, a bound card, add card), and the
 * method picked for the order.
 */
public final class CartItem implements Serializable {
    /* alipay / wx / balance / quickpay / cmb_net / addcard */
    public String paymentType;
    public String title;
    public String subTitle;
    public String label;
    public String description;
    public String iconUrl;
    public String status;
    public String mark;
    public boolean checked;
    /* 银行卡 */
    public String cardId;
    public String cardNo;
    public String bankName;
    public String mobile;
    public BankCardInfo2 cardInfo;
    public CardChannelInfo discountInfo;
    /* 选中的优惠 */
    public CardChannelInfo selectedDiscount;
    public ArrayList<UserAgreement> userAgreements = new ArrayList<>();
    public ExpandState expandState = ExpandState.INIT_STATUS;

    public enum ExpandState {
        INIT_STATUS,
        EXPAND_STATUS,
        COLLAPSE_STATUS
    }
}
