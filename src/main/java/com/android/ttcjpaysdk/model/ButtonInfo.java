package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * button_info of a response: the dialog the server asks for.
 */
public final class ButtonInfo implements Serializable {
    public String pageDesc;
    public String buttonDesc;
    public String buttonType;
    public int buttonStyle;
    public int buttonCount;
    public int action;
    public String leftButtonDesc;
    public int leftButtonAction;
    public String rightButtonDesc;
    public int rightButtonAction;
    public String buttonStatus;
    public String findPwdUrl;
    /* 银行返回的错误码 */
    public String errorCode;
}
