package com.android.ttcjpaysdk.model;

/**
 * extra (the answer's button info) starts non-null; code and message stay null until assigned.
 */
public final class CardBindData {
    public ButtonInfo extra = new ButtonInfo();

    public String code;
    public String message;
}
