/*
 * A plain serializable holder with public fields and no logic; whatever parses the response fills
 * it. needPwd, status and bindStatus are kept as strings.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * The balance channel of paytype_info; amounts in cents.
 */
public final class BalanceInfo implements Serializable {
    public int balanceAmount;
    /**
     * Kept as a string, unlike the two int amounts beside it.
     */
    public String balanceQuota;
    public int freezedAmount;
    public String iconUrl;
    public String mark;
    public String mobileMask;
    public String msg;
    public String needPwd;
    public String status;
    public String payId;
    public String bindStatus;
    public String tipTitle;
    public String tipContent;
    public String tipUrl;
    public String tipIcon;
    public String subTitle;
    public String title;
    public String ttIconUrl;
    public String ttMark;
    public String ttSubTitle;
    public String ttTitle;
}
