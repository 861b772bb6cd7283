package com.android.ttcjpaysdk.model;

/**
 * Fields default to null and false until assigned.
 */
public final class BankCardInfo {
    /* 网关id */
    public String bankCode;
    /* 卡类型 */
    public String cardType;
    /* 银行名称 */
    public String bankName;
    /* 银行卡号 */
    public String cardNo;
    /* 卡标签 */
    public String cardLabel;
    /* 是否可用 */
    public boolean enabled;
}
