/*
 * Holds a notice text and its type, a disable time window and the withdraw button status, all as
 * strings.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * notice_info of cashdesk_show_conf.
 */
public final class PayAmountInfo implements Serializable {
    public String disableEndTime;
    public String disableStartTime;
    public String notice;
    public String noticeType;
    public String withdrawBtnStatus;
}
