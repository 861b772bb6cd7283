package com.android.ttcjpaysdk.model;

/**
 * cardInfo starts non-null; cardNo and cardType stay null until assigned.
 */
public final class CardBindData {
    /* 绑卡成功的卡 */
    public ButtonInfo cardInfo = new ButtonInfo();

    public String cardNo;
    public String cardType;
}
