package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of tp.cashdesk.trade_query: trade status, what was paid with, discounts and the result
 * page configuration.
 */
public final class DiscountResponse implements Serializable {
    public String code;
    public String msg;
    public ArrayList<DiscountItem> discount = new ArrayList<>();
    public ArrayList<CampaignInfo> discountV2 = new ArrayList<>();
    public MerchantInfo merchantInfo = new MerchantInfo();
    public ArrayList<PayInfoItem> payInfo = new ArrayList<>();
    public NewCardInfo tradeInfo = new NewCardInfo();
    public UserInfo userInfo = new UserInfo();
    public PaySuccessInfo resultPageShowConf = new PaySuccessInfo();
    public ButtonInfo buttonInfo = new ButtonInfo();

    /**
     * One line of pay_info: how much was paid with which method.
     */
    public static final class PayInfoItem implements Serializable {
        public int amount;
        public String payType;
        public String name;
        public String desc;
        public String colorType;
        public String typeMark;
        public String halfScreenDesc;
        public AccountInfo accountInfo;
    }

    public static final class AccountInfo implements Serializable {
        public String accountType;
        public String account;
        public String accountName;
    }
}
