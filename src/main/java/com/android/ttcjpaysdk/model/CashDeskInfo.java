/*
 * Holds the checkout desk state (confirm settings, processing, user and auth info, pay channels,
 * discount and campaign data, merchant and result-page config) and serializes parts of it into
 * JSON. Fields initialised with new start non-null, while payToken, orderStatus, payFailInfo and
 * payCheckInfo start null. Each serializer builds fresh JSON and swallows exceptions, returning
 * whatever was built so far. toCampaignJsonArray also reads the shared ServiceManager2 withdraw
 * service and PayCommonUtils, so its result depends on that global state as well as on this
 * object's discountInfo.
 */
package com.android.ttcjpaysdk.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.ttcjpaysdk.service.ServiceManager2;
import com.android.ttcjpaysdk.util.PayCommonUtils;

/**
 * 收银台
 */

public final class CashDeskInfo {
    // 确认信息
    public ConfirmConfig confirmConfig = new ConfirmConfig();
    // 处理信息
    public ProcessInfo processInfo = new ProcessInfo();
    // 新卡信息
    public NewCardInfo tradeInfo = new NewCardInfo();
    // 用户信息
    public UserInfo userInfo = new UserInfo();
    // 支付成功信息
    public PaySuccessInfo resultPageConfig = new PaySuccessInfo();
    // 用户身份认证
    public UserAuthInfo userAuthInfo = new UserAuthInfo();
    // 支付token
    public String payToken;
    // 订单状态
    public String orderStatus;
    // 支付渠道
    public CheckoutParams payChannels = new CheckoutParams();
    // 支付描述
    public String payDesc;
    // 支付结果信息
    public CartItem payFailInfo;
    // 支付校验方式
    public UserInfo.AuthType checkType = UserInfo.AuthType.PWD_CHECK_PWD;
    // 支付免验
    public PayCheckInfo payCheckInfo;
    // 优惠信息
    public DiscountInfo discountInfo = new DiscountInfo();
    // 支付的时间戳
    public long timestamp = 0;
    public MerchantInfo merchantInfo = new MerchantInfo();
    // 收银台来源
    public String source;
    /* 商户透传的支付参数，确认时作为 exts 发送 */
    public String payParams;

    /**
     * Inner (non-static) class, so an instance can only be created through an enclosing
     * CashDeskInfo; it groups the selectable discounts, the campaigns and the discount config.
     */
    public final class DiscountInfo {
        public ArrayList<DiscountItem> discountItems = new ArrayList<>();
        /**
         * Searched by findCampaign when toCampaignJsonArray is given a specific campaign number.
         */
        public ArrayList<CampaignInfo> campaignItems = new ArrayList<>();
        public DiscountConfig discountConfig = new DiscountConfig();
        public String campaignNo;
        public String specificCampaignNo;

        /**
         * Linear scan returning the first campaign whose number equals no; TextUtils.equals is
         * null-safe, so a null no matches the first campaign with a null number, and no match or a
         * null list gives null.
         */
        public CampaignInfo findCampaign(String no) {
            if (this.campaignItems != null) {
                for (CampaignInfo checkItem : this.campaignItems) {
                    if (TextUtils.equals(checkItem.campaignNo, no)) {
                        return checkItem;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Inner class of confirm-page settings; toConfirmJson serializes the button text, left time,
     * show style, countdown flag, theme and user agreement from it.
     */
    public final class ConfirmConfig {
        // 确认按钮描述
        public String confirmBtnDesc;
        // 收银台是否显示倒计时
        public boolean whetherShowLeftTime;
        // 收银台展示风格
        public int showStyle;
        /* 优惠展示样式，1 为券列表 */
        public int discountStyle;
        // 倒计时
        public long leftTime;
        // 提示 toast 的纵向偏移
        public int toastDuration;
        // 用户协议
        public UserAgreement userAgreement = new UserAgreement();
        /**
         * Serialized by toConfirmJson as a JSON string, not as a nested object.
         */
        public ThemeInfo theme = new ThemeInfo();
        //支付方式金额信息
        public PayAmountInfo payAmountInfo = new PayAmountInfo();
        //银行卡信息
        public FingerprintGuideInfo cardInfo = new FingerprintGuideInfo();
    }

    /**
     * Color and shape settings for the confirm page; toJson writes each under a snake_case key,
     * dropping null ones, and returns the object even if a put fails midway.
     */
    public final class ThemeInfo {
        public String buttonColor;
        public String fontColor;
        public String buttonShape;
        public String amountColor;
        public String payTypeMsgColor;
        public String payTypeMarkStyle;
        public String payTypeMarkColor;
        public String payTypeMarkShape;
        public String tradeNameColor;

        public JSONObject toJson() {
            JSONObject cjObject = new JSONObject();
            try {
                cjObject.put("button_color", buttonColor);
                cjObject.put("font_color", fontColor);
                cjObject.put("button_shape", buttonShape);
                cjObject.put("amount_color", amountColor);
                cjObject.put("pay_type_msg_color", this.payTypeMsgColor);
                cjObject.put("pay_type_mark_style", this.payTypeMarkStyle);
                cjObject.put("pay_type_mark_color", this.payTypeMarkColor);
                cjObject.put("pay_type_mark_shape", this.payTypeMarkShape);
                cjObject.put("trade_name_color", this.tradeNameColor);
            } catch (JSONException e) {

            }
            return cjObject;
        }
    }


    /**
     * Builds the pay-channels object from payChannels, reading config into ali_pay, orderInfo into
     * wx_pay, processInfo into quick_pay and riskParams into balance.
     */
    public JSONObject toPayChannelsJson() {
        JSONObject params = new JSONObject();
        JSONObject aliPay = new JSONObject();
        JSONObject wxPay = new JSONObject();
        JSONObject quickPay = new JSONObject();
        JSONObject balance = new JSONObject();
        // Each channel is filled in its own try block, so a JSONException stops only that
        // channel's remaining keys while the others are still built.
        try {
            aliPay.put("account", this.payChannels.config.account);
            aliPay.put("account_name", this.payChannels.config.accountName);
            aliPay.put("need_pwd", this.payChannels.config.needPwd);
            aliPay.put("mark", this.payChannels.config.mark);
            aliPay.put("msg", this.payChannels.config.msg);
            aliPay.put("status", this.payChannels.config.status);
            aliPay.put("sub_title", this.payChannels.config.subTitle);
            aliPay.put("title", this.payChannels.config.title);
            aliPay.put("icon_url", this.payChannels.config.iconUrl);
        } catch (JSONException e) {
        }
        try {
            wxPay.put("need_pwd", this.payChannels.orderInfo.needPwd);
            wxPay.put("mark", this.payChannels.orderInfo.mark);
            wxPay.put("msg", this.payChannels.orderInfo.msg);
            wxPay.put("status", this.payChannels.orderInfo.status);
            wxPay.put("sub_title", this.payChannels.orderInfo.subTitle);
            wxPay.put("title", this.payChannels.orderInfo.title);
            wxPay.put("icon_url", this.payChannels.orderInfo.iconUrl);
        } catch (JSONException e) {
        }
        try {
            quickPay.put("discount_bind_card_msg", this.payChannels.processInfo.discountBindCardMsg);
            quickPay.put("enable_bind_card", this.payChannels.processInfo.enableBindCard);
            quickPay.put("enable_bind_card_msg", this.payChannels.processInfo.enableBindCardMsg);
            quickPay.put("mark", this.payChannels.processInfo.mark);
            quickPay.put("msg", this.payChannels.processInfo.msg);
            quickPay.put("tt_mark", this.payChannels.processInfo.ttMark);
            quickPay.put("tt_title", this.payChannels.processInfo.ttTitle);
            quickPay.put("status", this.payChannels.processInfo.status);
            quickPay.put("tt_sub_title", this.payChannels.processInfo.ttSubTitle);
            quickPay.put("tt_icon_url", this.payChannels.processInfo.ttIconUrl);
            quickPay.put("is_hide_cards", this.payChannels.processInfo.isHideCards);
        } catch (JSONException e) {
        }

        try {
            balance.put("balance_amount", this.payChannels.riskParams.balanceAmount);
            balance.put("balance_quota", this.payChannels.riskParams.balanceQuota);
            balance.put("freezed_amount", this.payChannels.riskParams.freezedAmount);
            balance.put("icon_url", this.payChannels.riskParams.iconUrl);
            balance.put("mark", this.payChannels.riskParams.mark);
            balance.put("msg", this.payChannels.riskParams.msg);
            balance.put("need_pwd", this.payChannels.riskParams.needPwd);
            balance.put("status", this.payChannels.riskParams.status);
            balance.put("tt_mark", this.payChannels.riskParams.ttMark);
            balance.put("tt_title", this.payChannels.riskParams.ttTitle);
            balance.put("tt_sub_title", this.payChannels.riskParams.ttSubTitle);
            balance.put("tt_icon_url", this.payChannels.riskParams.ttIconUrl);
            balance.put("title", this.payChannels.riskParams.title);
        } catch (JSONException e) {
        }
        try {
            params.put("ali_pay", aliPay);
            params.put("wx_pay", wxPay);
            params.put("quick_pay", quickPay);
            params.put("balance", balance);
            // The top-level keys are filled from tradeNo and errorCode of payChannels, and
            // payTypes is wrapped in a JSONArray under pay_channels.
            params.put("default_pay_channel", this.payChannels.tradeNo);
            params.put("show_channel_num", this.payChannels.errorCode);
            JSONArray jsonArray = new JSONArray(this.payChannels.payTypes);
            params.put("pay_channels", jsonArray);
        } catch (JSONException e) {
        }
        return params;
    }

    /**
     * Returns the confirm config as JSON with the user agreement nested under user_agreement; the
     * agreement fields are built first in their own try block, so a failure there still leaves the
     * outer keys.
     */
    public JSONObject toConfirmJson() {
        JSONObject cjObject1 = new JSONObject();
        JSONObject cjObject2 = new JSONObject();
        try {
            cjObject2.put("content_url", this.confirmConfig.userAgreement.content_url);
            cjObject2.put("default_choose", this.confirmConfig.userAgreement.default_choose);
            cjObject2.put("title", this.confirmConfig.userAgreement.title);
        } catch (JSONException e) {
        }
        try {
            cjObject1.put("confirm_btn_desc", this.confirmConfig.confirmBtnDesc);
            cjObject1.put("left_time", this.confirmConfig.leftTime);
            cjObject1.put("show_style", this.confirmConfig.showStyle);
            cjObject1.put("whether_show_left_time", this.confirmConfig.whetherShowLeftTime);
            // The theme is stored as its string form, so readers must parse it again to get the
            // colors.
            cjObject1.put("theme", this.confirmConfig.theme.toJson().toString());
            cjObject1.put("user_agreement", cjObject2);
        } catch (JSONException e) {
        }
        return cjObject1;
    }

    /**
     * Serializes only the first checked discount item, e.g. items [unchecked, A checked, B
     * checked] give a one-element array holding A; no checked item, or a null discountInfo or
     * list, gives an empty array.
     */
    public JSONArray toDiscountJsonArray() {
        JSONArray result = new JSONArray();
        try {
            if (discountInfo == null || discountInfo.discountItems == null)
                return result;
            for (int i = 0; i < discountInfo.discountItems.size(); i++) {
                if (discountInfo.discountItems.get(i).isChecked) {
                    DiscountItem discountItem = discountInfo.discountItems.get(i);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("merchant_id", discountItem.merchant_id);
                    jsonObject.put("discount_id", discountItem.discount_id);
                    jsonObject.put("discount_amount", discountItem.discount_amount);
                    result.put(jsonObject);
                    return result;
                }
            }
            return result;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns at most one campaign_no entry: a non-empty specific campaign number from the
     * withdraw service selects that campaign from discountInfo, otherwise
     * PayCommonUtils.findMatchingDiscount picks one.
     */
    public JSONArray toCampaignJsonArray() {
        JSONArray result = new JSONArray();
        String specificCampaignNo = null;
        // Guarded because the withdraw service may be absent; then specificCampaignNo stays null
        // and the fallback lookup is used.
        if (ServiceManager2.getInstance().withdrawService != null) {
            specificCampaignNo = ServiceManager2.getInstance().withdrawService.getSpecificCampaignNo();
        }
        try {
            //检测优惠活动
            CampaignInfo selectedCampaign = null;
            if (!TextUtils.isEmpty(specificCampaignNo) && discountInfo != null) {
                selectedCampaign = discountInfo.findCampaign(specificCampaignNo);
            } else {
                // Also taken when discountInfo is null, even if a specific number was given.
                selectedCampaign = PayCommonUtils.findMatchingDiscount(null, 3);
            }
            // A number with no matching campaign leaves the array empty rather than sending an
            // unknown campaign.
            if (selectedCampaign != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("campaign_no", selectedCampaign.campaignNo);
                result.put(jsonObject);
            }
        } catch (Exception e) {

        }
        // Any exception during lookup or building is swallowed, so the caller always gets an
        // array, possibly empty.
        return result;
    }
}
