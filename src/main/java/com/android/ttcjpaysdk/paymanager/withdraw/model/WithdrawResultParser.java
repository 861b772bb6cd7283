/*
 * Turns a withdrawal reply into a WithdrawResult. BaseResponse2 receives the whole JSON first. The
 * parser then copies each known key from the response object into the public fields and appends
 * any discount banners to result_page_show_conf.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.model;

import com.android.ttcjpaysdk.model.PaySuccessInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析提现特有结构体
 */
public final class WithdrawResultParser {

    public static WithdrawResult parseWithdrawResult(JSONObject jsonObject) {
        // Null input gives null. A null response object leaves every field declared in
        // WithdrawResult at its default.
        if (jsonObject == null) {
            return null;
        } else {
            WithdrawResult result = new WithdrawResult(jsonObject);
            if (result.response != null) {
                // optString and optLong never throw: a missing trade_no becomes an empty string,
                // and a missing amount becomes 0.
                result.trade_no = result.response.optString("trade_no");
                result.merchant_id = result.response.optString("merchant_id");
                result.account = result.response.optString("account");
                result.account_mask = result.response.optString("account_mask");
                result.account_name = result.response.optString("account_name");
                result.bank_name = result.response.optString("bank_name");
                result.amount = result.response.optLong("amount");
                result.trade_status = result.response.optString("trade_status");
                result.create_time = result.response.optLong("create_time");
                result.finish_time = result.response.optLong("finish_time");

                result.with_draw_type = result.response.optString("with_draw_type");
                result.with_draw_type_icon = result.response.optString("with_draw_type_icon");
                result.fail_msg = result.response.optString("fail_msg");

                // Banners are optional. A missing result_page_show_conf or an empty
                // discount_banner array leaves the list as it was created.
                JSONObject showConf = result.response.optJSONObject("result_page_show_conf");
                if (showConf != null) {
                    JSONArray discountBannerArr = showConf.optJSONArray("discount_banner");
                    if (discountBannerArr != null && discountBannerArr.length() > 0) {
                        // Banners are appended in array order. For an array of two objects, two
                        // DiscountBanner entries are added, each with stay_time 0 if that key is
                        // absent.
                        for (int i = 0; i < discountBannerArr.length(); i++) {
                            JSONObject banner = discountBannerArr.optJSONObject(i);
                            PaySuccessInfo.DiscountBanner discountBanner = new PaySuccessInfo.DiscountBanner();
                            discountBanner.banner = banner.optString("banner");
                            discountBanner.url = banner.optString("url");
                            discountBanner.goto_type = banner.optString("goto_type");
                            discountBanner.stay_time = banner.optInt("stay_time");
                            result.result_page_show_conf.discount_banner.add(discountBanner);
                        }

                    }
                }
            }
            return result;
        }
    }
}
