package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A bound bank card as parsed from quick_pay.cards.
 */
public final class BankCardInfo2 implements Serializable {
    public String status;
    public String cardId;
    public String payId;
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
    public ArrayList<UserAgreement> userAgreements = new ArrayList<>();
    public boolean isFreezeCard;
    public int perdayLimit;
    public int perpayLimit;
    public String bgColorStart;
    public String bgColorEnd;
}
