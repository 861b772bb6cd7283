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
    public String payId;
    public String needPwd;
    public String needSms;
    public String bindStatus;
    public int cardStatus;
    public String subTitleTip;
    /* 提示 */
    public String tipTitle;
    public String tipContent;
    public String tipUrl;
    public String tipIcon;
    public String tipExtra;
    /* 展开行 */
    public String expandIconUrl;
    public String expandTitle;
    public String expandSubTitle;
    public String expandLabel;
    public String expandDescription;
    public boolean supportsExpand;
    public boolean hideEntry;
    public boolean showCouponEntry;
    /* 银行卡券 */
    public DiscountItem voucherInfo;
    /* 银行卡 */
    public String cardId;
    public String cardNo;
    public String bankName;
    public String mobile;
    public String cardTypeName;
    /* 提现到账账户（支付宝账号或快速提现的卡） */
    public String bindAccount;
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

    /**
     * A row can be picked when its status is "1".
     */
    public boolean isEnable() {
        return "1".equals(status);
    }

    /**
     * The add-card rows (addcard, addspecificcard, addnormalcard).
     */
    public boolean isAddCard() {
        return paymentType != null && paymentType.startsWith("add");
    }

    /**
     * A bound card that pays as it is (card status 0, row enabled).
     */
    public boolean isQuickPayEnabled() {
        return "quickpay".equals(paymentType) && cardStatus == 0 && isEnable();
    }

    /**
     * A bound card whose number is being updated (card status 2) still counts as the chosen card.
     */
    public boolean isQuickPayAvailable() {
        return "quickpay".equals(paymentType) && cardStatus == 2;
    }
}
