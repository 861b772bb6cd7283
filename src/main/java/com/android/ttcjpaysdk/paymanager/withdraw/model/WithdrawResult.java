/*
 * Withdrawal result model built on BaseResponse2, filled field by field by WithdrawResultParser.
 * isSuccess is not read from the JSON; WithdrawHelper sets it before opening the result page.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.model;

import com.android.ttcjpaysdk.model.PaySuccessInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BaseResponse2;

import org.json.JSONObject;

/**
 * 出金请求返回结构体，定义出金所需的特有参数
 */

public final class WithdrawResult extends BaseResponse2 {

    public String merchant_id;
    public String trade_no;
    public String account;
    public String account_mask;
    public String account_name;
    public String bank_name;
    public long amount;
    public String trade_status;
    public long create_time;
    public long finish_time;

    public String with_draw_type;
    public String with_draw_type_icon;
    public String fail_msg;
    public boolean isSuccess;
    /**
     * Created eagerly so the parser can append discount banners without a null check.
     */
    public PaySuccessInfo result_page_show_conf = new PaySuccessInfo();

    public WithdrawResult(JSONObject jsonObject) {
        super(jsonObject);
    }
}
