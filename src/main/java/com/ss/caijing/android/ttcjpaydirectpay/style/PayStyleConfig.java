/*
 * Holds style settings as public mutable strings with defaults: two colour hex codes set in the
 * constructor, and four mark or message values set by initializers.
 */
package com.ss.caijing.android.ttcjpaydirectpay.style;

import com.android.ttcjpaysdk.base.model.DataModel;

public class PayStyleConfig implements DataModel {
    public String button_color;
    public String font_color;
    public String pay_type_mark_color = "#f85959";
    public String pay_type_mark_shape = "2";
    public String pay_type_mark_style = "1";
    public String pay_type_msg_color = "#999999";

    public PayStyleConfig() {
        this.button_color = "#f85959";
        this.font_color = "#ffffff";
    }
}
