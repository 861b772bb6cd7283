/*
 * Holds the withdraw page title, middle and bottom texts and the result text, plus a nested set of
 * middle texts for three channel kinds that is created empty, so it starts non-null.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * custom_settings of a response: the withdraw page texts.
 */
public final class UserAuthInfo implements Serializable {
    public String withdrawPageTitle;
    public String withdrawPageMiddleText;
    public String withdrawPageBottomText;
    public String withdrawResultPageDesc;
    public MiddleTextByType withdrawPageMiddleTextByType = new MiddleTextByType();

    public static final class MiddleTextByType implements Serializable {
        public String alipay;
        public String quickPay;
        public String quickWithdraw;
    }
}
