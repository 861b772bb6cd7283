package com.ss.caijing.android.ttcjpaydirectpay.style;

import com.android.ttcjpaysdk.base.model.DataModel;

/**
 * One pay type of the direct pay list; status 1 is selectable.
 */
public class PayTypeItem implements DataModel {
    public String icon_url;
    public int status;
    public String title;
    public String sub_title;
    public String mark;
    public boolean isChecked;
}
