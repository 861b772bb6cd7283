/*
 * A plain serializable holder with public fields and no logic, filled by whatever parses the
 * response. Flags such as enableBindCard and showExtraMethod stay strings, while isHideCards is a
 * boolean.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The quick_pay channel of paytype_info: bound cards and the banks with a discount.
 */
public final class City implements Serializable {
    public String discountBindCardMsg;
    public String enableBindCard;
    public String enableBindCardMsg;
    public String mark;
    public String msg;
    public String status;
    public String subTitle;
    public String tipTitle;
    public String tipContent;
    public String tipUrl;
    public String tipIcon;
    public String tipExtra;
    public String ttIconUrl;
    public String ttMark;
    public String ttSubTitle;
    public String ttTitle;
    public boolean isHideCards;
    public String showExtraMethod;
    /**
     * All three card lists start out empty rather than null, so callers can iterate them before
     * any parsing has happened.
     */
    public ArrayList<BankCardInfo2> otherCards = new ArrayList<>();
    public ArrayList<BankCardInfo2> cards = new ArrayList<>();
    public ArrayList<BankCardInfo2> discountBanks = new ArrayList<>();
}
