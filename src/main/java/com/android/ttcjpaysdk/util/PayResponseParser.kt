/*
 * Turns org.json cashier responses into the SDK's model objects, reading fields with opt calls so
 * a missing key yields an empty string, 0 or false instead of an exception. parsePayInfo builds a
 * full CashDeskInfo. While CashierManager reports isInPayment, it also saves the raw paytype_info,
 * cashdesk_show_conf and default channel through EventUtils, then lets non-empty values from
 * CashierManager.checkoutResponse override its own. loadCachedPayInfo later rebuilds a
 * CashDeskInfo from those saved keys, falling back to fixed defaults. parseMerchantPayInfo,
 * parsePasswordResponse and parseSmsResponse write into the shared checkoutResponse (and
 * pendingResponse), so results depend on which responses were parsed earlier.
 */
package com.android.ttcjpaysdk.util

import android.text.TextUtils
import com.android.ttcjpaysdk.base.CashierManager
import com.android.ttcjpaysdk.model.BankCardInfo2
import com.android.ttcjpaysdk.model.CampaignInfo
import com.android.ttcjpaysdk.model.CashDeskData
import com.android.ttcjpaysdk.model.CashDeskInfo
import com.android.ttcjpaysdk.model.CheckoutParams
import com.android.ttcjpaysdk.model.DiscountConfig
import com.android.ttcjpaysdk.model.DiscountItem
import com.android.ttcjpaysdk.model.DiscountResponse
import com.android.ttcjpaysdk.model.MerchantInfo
import com.android.ttcjpaysdk.model.DiscountData.DiscountBanner
import com.android.ttcjpaysdk.model.DiscountData.DiscountUser
import com.android.ttcjpaysdk.model.NewCardInfo
import com.android.ttcjpaysdk.model.PayDataBundle
import com.android.ttcjpaysdk.model.PaySuccessInfo
import com.android.ttcjpaysdk.model.ProcessInfo
import com.android.ttcjpaysdk.model.UserAgreement
import com.android.ttcjpaysdk.model.UserInfo
import org.json.JSONException
import org.json.JSONObject

class PayResponseParser {

    companion object {
        /**
         * Builds a new CashDeskInfo from a checkout response in a fixed order: confirm config,
         * merchant, pay channels, process, code and msg, trade, user, discounts, result page,
         * custom settings, and then the aggregate-payment cache and override. A section whose
         * object is absent leaves the bean's constructed value in place. merchantInfo, processInfo
         * and tradeInfo are replaced only when their objects exist. The other sections are written
         * into sub-objects the bean already holds.
         */
        @JvmStatic
        fun parsePayInfo(response: JSONObject): CashDeskInfo {
            val bean = CashDeskInfo()
            // These four beans are attached to bean only inside their matching let blocks, so an
            // absent section never replaces the instance the bean was constructed with.
            val merchantInfoBean = MerchantInfo()
            val tradeBean = NewCardInfo()
            val userInfoBean = UserInfo()
            val processInfoBean = ProcessInfo()

            var confirmInfoObj: JSONObject?// 确认按钮优先展示信息
            var merchantInfoObj: JSONObject?// 商户信息
            var payTypeInfoObj: JSONObject?// 支付方式信息
            var processInfoObj: JSONObject?// 流程信息
            var tradeInfoObj: JSONObject? //待支付定单信息
            var userInfo: JSONObject? //用户信息
            var discountInfoObj: JSONObject?//代金券信息

            confirmInfoObj = response.optJSONObject("cashdesk_show_conf")
            // optJSONObject returns null both when the key is missing and when its value is not an
            // object, for example a plain string; each null simply skips its block below.
            merchantInfoObj = response.optJSONObject("merchant_info")
            payTypeInfoObj = response.optJSONObject("paytype_info")
            processInfoObj = response.optJSONObject("process_info")
            tradeInfoObj = response.optJSONObject("trade_info")
            userInfo = response.optJSONObject("user_info")
            discountInfoObj = response.optJSONObject("discount_info")

            // confirmConfig is a sub-object already owned by bean, so the writes below change the
            // result directly and need no assignment back.
            val confirmConfig = bean.confirmConfig

            confirmInfoObj?.let {
                // Missing keys fall to opt defaults: an empty button text, whether_show_left_time
                // false, left_time 0 and show_style 0. The checkoutResponse override at the end
                // can replace each of these again.
                confirmConfig.confirmBtnDesc = it.optString("confirm_btn_desc")
                confirmConfig.whetherShowLeftTime = it.optBoolean("whether_show_left_time")
                confirmConfig.leftTime = it.optLong("left_time")
                confirmConfig.showStyle = it.optInt("show_style")
                val userAgreementObj = it.optJSONObject("user_agreement")
                // The inner it shadows the outer one and refers to user_agreement; the three
                // agreement fields are left untouched when that object is absent.
                userAgreementObj?.let {
                    confirmConfig.userAgreement.content_url = it.optString("content_url")
                    confirmConfig.userAgreement.default_choose = it.optBoolean("default_choose")
                    confirmConfig.userAgreement.title = it.optString("title")
                }

                // optString on a nested object returns its JSON text, so theme is handled the same
                // way whether the server sends an object or a JSON-encoded string; both are parsed
                // again below.
                val themeStr = it.optString("theme")
                if (!TextUtils.isEmpty(themeStr)) {

                    // Only the JSONObject constructor can throw in this block, so a malformed
                    // theme string leaves every theme field unchanged rather than half filled, and
                    // parsing of the rest of the response continues.
                    try {
                        val themeObj = JSONObject(themeStr)
                        confirmConfig.theme.buttonColor = themeObj.optString("button_color")
                        confirmConfig.theme.fontColor = themeObj.optString("font_color")
                        confirmConfig.theme.buttonShape = themeObj.optString("button_shape")
                        confirmConfig.theme.amountColor = themeObj.optString("amount_color")
                        confirmConfig.theme.payTypeMsgColor = themeObj.optString("pay_type_msg_color")
                        confirmConfig.theme.payTypeMarkStyle = themeObj.optString("pay_type_mark_style")
                        confirmConfig.theme.payTypeMarkColor = themeObj.optString("pay_type_mark_color")
                        confirmConfig.theme.payTypeMarkShape = themeObj.optString("pay_type_mark_shape")
                        confirmConfig.theme.tradeNameColor = themeObj.optString("trade_name_color")
                    } catch (ignored: JSONException) {
                    }

                }
                // notice_info is stored in payAmountInfo and bio_open_guide in cardInfo. All
                // values there are kept as strings except show_guide, which defaults to false when
                // missing.
                val noticeInfoObj = it.optJSONObject("notice_info")
                noticeInfoObj?.let {
                    confirmConfig.payAmountInfo.disableEndTime = it.optString("disable_end_time")
                    confirmConfig.payAmountInfo.disableStartTime = it.optString("disable_start_time")
                    confirmConfig.payAmountInfo.notice = it.optString("notice")
                    confirmConfig.payAmountInfo.noticeType = it.optString("notice_type")
                    confirmConfig.payAmountInfo.withdrawBtnStatus = it.optString("withdraw_btn_status")
                }

                val bioOpenGuideObj = it.optJSONObject("bio_open_guide")
                bioOpenGuideObj?.let {
                    confirmConfig.cardInfo.afterOpenDesc = it.optString("after_open_desc")
                    confirmConfig.cardInfo.bioType = it.optString("bio_type")
                    confirmConfig.cardInfo.cancelBtnDesc = it.optString("cancel_btn_desc")
                    confirmConfig.cardInfo.confirmBtnDesc = it.optString("confirm_btn_desc")
                    confirmConfig.cardInfo.guideDesc = it.optString("guide_desc")
                    confirmConfig.cardInfo.showGuide = it.optBoolean("show_guide", false)
                }
            }
            // merchantInfo is replaced only when merchant_info is present. Without it, bean keeps
            // the instance it was constructed with, and merchantInfoBean is discarded.
            merchantInfoObj?.let {
                merchantInfoBean.extUidType = it.optInt("ext_uid_type")
                merchantInfoBean.merchantId = it.optString("merchant_id")
                merchantInfoBean.merchantName = it.optString("merchant_name")
                merchantInfoBean.appId = it.optString("app_id")
                bean.merchantInfo = merchantInfoBean
            }

            // Each channel object fills a fixed sub-object of payChannels: ali_pay fills config,
            // wx_pay orderInfo, cmb_net_pay userInfo, balance riskParams, quick_pay processInfo
            // and quick_withdraw deviceInfo. The override block and loadCachedPayInfo rely on the
            // same mapping for config and orderInfo.
            val payChannels = bean.payChannels

            payTypeInfoObj?.let { obj ->
                val aliPayObj = obj.optJSONObject("ali_pay")
                val wxPayObj = obj.optJSONObject("wx_pay")
                val quickPayObj = obj.optJSONObject("quick_pay")
                val balancePayObj = obj.optJSONObject("balance")
                val cmbNetPayObj = obj.optJSONObject("cmb_net_pay")
                val quickWithdrawObj = obj.optJSONObject("quick_withdraw")

                aliPayObj?.let {
                    payChannels.config.account = it.optString("account")
                    payChannels.config.accountName = it.optString("account_name")
                    payChannels.config.mark = it.optString("mark")
                    payChannels.config.msg = it.optString("msg")
                    payChannels.config.status = it.optString("status")
                    payChannels.config.subTitle = it.optString("sub_title")
                    payChannels.config.title = it.optString("title")
                    payChannels.config.iconUrl = it.optString("icon_url")
                    payChannels.config.needPwd = it.optString("need_pwd")

                    // channel_info gives this channel its channel_data, paytype and
                    // channel_pay_type strings. wx_pay and cmb_net_pay get the same three fields
                    // in their own channelInfo; balance, quick_pay and quick_withdraw have none.
                    val channelInfoObj = it.optJSONObject("channel_info")
                    channelInfoObj?.let {
                        payChannels.config.channelInfo.channel_data = it.optString("channel_data")
                        payChannels.config.channelInfo.paytype = it.optString("paytype")
                        payChannels.config.channelInfo.channel_pay_type = it.optString("channel_pay_type")
                    }
                }

                wxPayObj?.let {
                    payChannels.orderInfo.mark = it.optString("mark")
                    payChannels.orderInfo.msg = it.optString("msg")
                    payChannels.orderInfo.status = it.optString("status")
                    payChannels.orderInfo.subTitle = it.optString("sub_title")
                    payChannels.orderInfo.title = it.optString("title")
                    payChannels.orderInfo.iconUrl = it.optString("icon_url")
                    payChannels.orderInfo.needPwd = it.optString("need_pwd")

                    val channelInfoObj = it.optJSONObject("channel_info")
                    channelInfoObj?.let {
                        payChannels.orderInfo.channelInfo.channel_data = it.optString("channel_data")
                        payChannels.orderInfo.channelInfo.paytype = it.optString("paytype")
                        payChannels.orderInfo.channelInfo.channel_pay_type = it.optString("channel_pay_type")
                    }
                }

                cmbNetPayObj?.let {
                    payChannels.userInfo.mark = it.optString("mark")
                    payChannels.userInfo.msg = it.optString("msg")
                    payChannels.userInfo.status = it.optString("status")
                    payChannels.userInfo.subTitle = it.optString("sub_title")
                    payChannels.userInfo.title = it.optString("title")
                    payChannels.userInfo.iconUrl = it.optString("icon_url")
                    payChannels.userInfo.needPwd = it.optString("need_pwd")

                    val channelInfoObj = it.optJSONObject("channel_info")
                    channelInfoObj?.let {
                        payChannels.userInfo.channelInfo.channel_data = it.optString("channel_data")
                        payChannels.userInfo.channelInfo.paytype = it.optString("paytype")
                        payChannels.userInfo.channelInfo.channel_pay_type = it.optString("channel_pay_type")
                    }
                }

                balancePayObj?.let {
                    // balance_amount and freezed_amount are read as ints, so a missing or
                    // non-numeric value becomes 0, while balance_quota stays a string.
                    payChannels.riskParams.balanceAmount = it.optInt("balance_amount")
                    payChannels.riskParams.balanceQuota = it.optString("balance_quota")
                    payChannels.riskParams.freezedAmount = it.optInt("freezed_amount")
                    payChannels.riskParams.mark = it.optString("mark")
                    payChannels.riskParams.msg = it.optString("msg")
                    payChannels.riskParams.iconUrl = it.optString("icon_url")
                    payChannels.riskParams.status = it.optString("status")
                    payChannels.riskParams.title = it.optString("title")
                    payChannels.riskParams.subTitle = it.optString("sub_title")
                    payChannels.riskParams.needPwd = it.optString("need_pwd")
                    payChannels.riskParams.mobileMask = it.optString("mobile_mask")
                    payChannels.riskParams.ttMark = it.optString("tt_mark")
                    payChannels.riskParams.ttTitle = it.optString("tt_title")
                    payChannels.riskParams.ttSubTitle = it.optString("tt_sub_title")
                    payChannels.riskParams.ttIconUrl = it.optString("tt_icon_url")
                }

                quickPayObj?.let {
                    // len is 0 when cards is missing, so the loop is skipped. Each object entry
                    // goes through parseBankCard, which also assigns the card's background colors.
                    val arrayCards = it.optJSONArray("cards")
                    val len = if (arrayCards == null) 0 else arrayCards.length()
                    for (i in 0 until len) {
                        // opt returns the raw element, so strings or numbers inside cards fail the
                        // is JSONObject test and are skipped one by one rather than throwing.
                        val cardObj = arrayCards.opt(i)
                        if (cardObj is JSONObject) {
                            val bankCard = parseBankCard(cardObj)
                            payChannels.processInfo.cards.add(bankCard)
                        }
                    }

                    // discount_banks entries are built by hand with only seven fields, with no
                    // colors, limits or agreements, unlike the cards list above.
                    val discountBanks = it.optJSONArray("discount_banks")
                    discountBanks?.let {
                        for (i in 0 until it.length()) {
                            val cardObj = discountBanks.opt(i)
                            if (cardObj is JSONObject) {
                                val bankCard = BankCardInfo2()
                                bankCard.status = cardObj.optString("status")
                                bankCard.msg = cardObj.optString("msg")
                                bankCard.cardType = cardObj.optString("card_type")
                                bankCard.cardTypeName = cardObj.optString("card_type_name")
                                bankCard.frontBankCode = cardObj.optString("front_bank_code")
                                bankCard.iconUrl = cardObj.optString("icon_url")
                                bankCard.frontBankCodeName = cardObj.optString("front_bank_code_name")
                                payChannels.processInfo.discountBanks.add(bankCard)
                            }
                        }
                    }

                    // These channel-level quick_pay fields are read whether or not cards or
                    // discount_banks were present; the bind-card flags stay strings.
                    payChannels.processInfo.mark = it.optString("mark")
                    payChannels.processInfo.msg = it.optString("msg")
                    payChannels.processInfo.status = it.optString("status")
                    payChannels.processInfo.enableBindCard = it.optString("enable_bind_card")
                    payChannels.processInfo.enableBindCardMsg = it.optString("enable_bind_card_msg")
                    payChannels.processInfo.discountBindCardMsg = it.optString("discount_bind_card_msg")
                    payChannels.processInfo.ttMark = it.optString("tt_mark")
                    payChannels.processInfo.ttTitle = it.optString("tt_title")
                    payChannels.processInfo.ttSubTitle = it.optString("tt_sub_title")
                    payChannels.processInfo.ttIconUrl = it.optString("tt_icon_url")
                }

                quickWithdrawObj?.let {
                    // quick_withdraw carries a single card rather than an array, and
                    // deviceInfo.card is set only when that object exists.
                    val cardObj = it.optJSONObject("card")
                    cardObj?.let {
                        val bankCard = parseBankCard(it)
                        payChannels.deviceInfo.card = bankCard
                    }

                    // The channel's own fields are written even when card was missing.
                    payChannels.deviceInfo.mark = it.optString("mark")
                    payChannels.deviceInfo.msg = it.optString("msg")
                    payChannels.deviceInfo.status = it.optString("status")
                    payChannels.deviceInfo.title = it.optString("title")
                    payChannels.deviceInfo.iconUrl = it.optString("icon_url")
                    payChannels.deviceInfo.needPwd = it.optString("need_pwd")
                }

                // default_pay_channel is stored in payChannels.tradeNo. That value is later saved
                // as the pre-selected payment, and the cache readers match it against wx or
                // alipay.
                payChannels.tradeNo = obj.optString("default_pay_channel")
                val arrayPayChannels = obj.optJSONArray("pay_channels")
                arrayPayChannels?.let {
                    val len = it.length()
                    // Only six known names are kept, in server order. Unknown names are dropped
                    // and repeats are kept, so ['wx', 'foo', 'balance', 'wx'] appends wx, balance
                    // and wx.
                    for (i in 0 until len) {
                        if ("wx" == it.optString(i)) {
                            payChannels.payTypes.add("wx")
                        } else if ("cmb_net" == it.optString(i)) {
                            payChannels.payTypes.add("cmb_net")
                        } else if ("alipay" == it.optString(i)) {
                            payChannels.payTypes.add("alipay")
                        } else if ("balance" == it.optString(i)) {
                            payChannels.payTypes.add("balance")
                        } else if ("quickpay" == it.optString(i)) {
                            payChannels.payTypes.add("quickpay")
                        } else if ("quickwithdraw" == it.optString(i)) {
                            payChannels.payTypes.add("quickwithdraw")
                        }
                    }
                }

                // show_channel_num is stored in payChannels.errorCode and is 0 when missing. The
                // override block replaces it only with a checkoutResponse value greater than 0.
                payChannels.errorCode = obj.optInt("show_channel_num")
            }

            // processInfo is replaced only when process_info exists. Inside it, a missing
            // create_time becomes 0.
            processInfoObj?.let {
                processInfoBean.create_time = it.optLong("create_time")
                processInfoBean.process_id = it.optString("process_id")
                processInfoBean.process_info = it.optString("process_info")
                bean.processInfo = processInfoBean
            }

            // The top-level code and msg go into payToken and payDesc; parseMerchantPayInfo reads
            // the same two keys into the same fields.
            bean.payToken = response.optString("code")
            bean.payDesc = response.optString("msg")

            // trade_amount and pay_amount are ints, and create_time, expire_time and trade_time
            // are longs, each 0 when missing; amount_can_change stays a string. tradeInfo is
            // replaced only when trade_info exists.
            tradeInfoObj?.let {
                tradeBean.create_time = it.optLong("create_time")
                tradeBean.expire_time = it.optLong("expire_time")
                tradeBean.out_trade_no = it.optString("out_trade_no")
                tradeBean.trade_amount = it.optInt("trade_amount")
                tradeBean.trade_desc = it.optString("trade_desc")
                tradeBean.trade_name = it.optString("trade_name")
                tradeBean.trade_no = it.optString("trade_no")
                tradeBean.trade_status = it.optString("trade_status")
                tradeBean.trade_time = it.optLong("trade_time")
                tradeBean.trade_type = it.optString("trade_type")
                tradeBean.pay_amount = it.optInt("pay_amount")
                tradeBean.trade_status_desc_msg = it.optString("trade_status_desc_msg")
                tradeBean.amount_can_change = it.optString("amount_can_change")
                bean.tradeInfo = tradeBean
            }

            // payState is bean.userInfo itself, so every assignment below changes the result in
            // place.
            val payState = bean.userInfo

            userInfo?.let {
                payState.mid = it.optString("mid")
                payState.uid = it.optString("uid")
                payState.auth_status = it.optString("auth_status")
                payState.auth_url = it.optString("auth_url")
                payState.certificate_num = it.optString("certificate_num")
                payState.certificate_type = it.optString("certificate_type")
                payState.m_name = it.optString("m_name")
                payState.uid_type = it.optInt("uid_type")
                payState.find_pwd_url = it.optString("find_pwd_url")
                payState.pwd_status = it.optString("pwd_status")
                payState.bind_url = it.optString("bind_url")
                payState.declive_url = it.optString("declive_url")
                payState.pay_id_state = it.optInt("pay_id_state")
                payState.mobile = it.optString("mobile")
                payState.pwd_check_way = it.optString("pwd_check_way")

                // For pass_params.ext, both its redirectUrl value and the whole ext object as JSON
                // text are kept, so callers can still read keys this parser does not name.
                val passParamsObj = it.optJSONObject("pass_params")
                passParamsObj?.let {
                    payState.pass_params.is_need_union_pass = it.optBoolean("is_need_union_pass")
                    payState.pass_params.redirect_url = it.optString("redirect_url")
                    val extObj = it.optJSONObject("ext")
                    extObj?.let {
                        payState.pass_params.ext.redirectUrl = it.optString("redirectUrl")
                        payState.pass_params.ext.passParamsExtObjStr = it.toString()
                    }
                }
                // redirect_bind is read from user_info itself, not from pass_params, and is false
                // when missing.
                payState.redirect_bind = it.optBoolean("redirect_bind")
            }
            // discountInfo appends the discounts entries to discountItems and the discounts_v2
            // entries to campaignItems; in both arrays, entries that are not objects are skipped.
            val discountInfo = bean.discountInfo
            discountInfoObj?.let {
                val arrayDiscounts = it.optJSONArray("discounts")
                val len = if (arrayDiscounts == null) 0 else arrayDiscounts.length()
                for (i in 0 until len) {
                    val discountItemObj = arrayDiscounts.opt(i)
                    if (discountItemObj is JSONObject) {
                        val discountItem = DiscountItem()
                        discountItem.merchant_id = discountItemObj.optString("merchant_id")
                        // Amounts such as discount_amount, reached_amount, min_payed_amount,
                        // max_deduction_amount and the coupon values are read with optInt and
                        // become 0 when missing. Begin and end times are longs.
                        discountItem.discount_amount = discountItemObj.optInt("discount_amount")
                        discountItem.status = discountItemObj.optString("status")
                        discountItem.msg = discountItemObj.optString("msg")
                        discountItem.uid = discountItemObj.optString("uid")
                        discountItem.discount_name = discountItemObj.optString("discount_name")
                        discountItem.discount_id = discountItemObj.optString("discount_id")
                        discountItem.discount_type = discountItemObj.optString("discount_type")
                        discountItem.discount_begin_time = discountItemObj.optLong("discount_begin_time")
                        discountItem.discount_end_time = discountItemObj.optLong("discount_end_time")
                        discountItem.discount_rule_desc = discountItemObj.optString("discount_rule_desc")
                        discountItem.enable_overlap = discountItemObj.optString("enable_overlap")
                        discountItem.discount_abstract = discountItemObj.optString("discount_abstract")
                        discountItem.discount_exts = discountItemObj.optString("discount_exts")
                        discountItem.reached_amount = discountItemObj.optInt("reached_amount")
                        discountItem.min_payed_amount = discountItemObj.optInt("min_payed_amount")
                        discountItem.max_deduction_amount = discountItemObj.optInt("max_deduction_amount")

                        discountItem.coupon_discount = discountItemObj.optInt("coupon_discount")
                        discountItem.coupon_amount = discountItemObj.optInt("coupon_amount")
                        discountItem.front_bank_code = discountItemObj.optString("front_bank_code")
                        discountInfo.discountItems.add(discountItem)
                    }
                }

                // discounts_v2 entries become CampaignInfo items: campaign_type, reduce and
                // after_reduce_order_amount are ints, 0 when missing, and the codes and labels are
                // strings.
                val arrayDiscountsV2 = it.optJSONArray("discounts_v2")
                val len2 = if (arrayDiscountsV2 == null) 0 else arrayDiscountsV2.length()
                for (idx in 0 until len2) {
                    val discountItemObj = arrayDiscountsV2.opt(idx)
                    if (discountItemObj is JSONObject) {
                        val discountItem = CampaignInfo()
                        discountItem.campaignNo = discountItemObj.optString("campaign_no")
                        discountItem.campaignType = discountItemObj.optInt("campaign_type")
                        discountItem.frontBankCode = discountItemObj.optString("front_bank_code")
                        discountItem.cardType = discountItemObj.optString("card_type")
                        discountItem.reduce = discountItemObj.optInt("reduce")
                        discountItem.afterReduceOrderAmount = discountItemObj.optInt("after_reduce_order_amount")
                        discountItem.label = discountItemObj.optString("label")
                        discountItem.newCardLabel = discountItemObj.optString("new_card_label")
                        discountInfo.campaignItems.add(discountItem)
                    }
                }

                // A fresh DiscountConfig is created only when display_config exists. Otherwise
                // discountInfo keeps the config it was constructed with.
                val discountObj = it.optJSONObject("display_config")
                discountObj?.let {
                    discountInfo.discountConfig = DiscountConfig()
                    discountInfo.discountConfig.discountRedText = it.optString("discount_red_text")
                    discountInfo.discountConfig.discountBlackText = it.optString("discount_black_text")
                    discountInfo.discountConfig.couponBlackText = it.optString("coupon_black_text")
                    discountInfo.discountConfig.tipText = it.optString("tip_text")
                }

                // The discount section's own msg and status strings are stored in campaignNo and
                // specificCampaignNo.
                discountInfo.campaignNo = it.optString("msg")
                discountInfo.specificCampaignNo = it.optString("status")
            }

            // result_page_show_conf fills bean.resultPageConfig; parseDiscountResponse reads the
            // same keys in the same way into its resultPageShowConf.
            val payExtraInfo = bean.resultPageConfig
            val resultPageShowConfObj = response.optJSONObject("result_page_show_conf")

            resultPageShowConfObj?.let {
                val discountBannerArray = it.optJSONArray("discount_banner")
                // One PaySuccessInfo.DiscountBanner is appended per entry, in array order; a
                // missing or empty array adds nothing.
                if (discountBannerArray != null && discountBannerArray.length() > 0) {
                    for (i in 0 until discountBannerArray.length()) {
                        val obj = discountBannerArray.optJSONObject(i)
                        val discountBanner = PaySuccessInfo.DiscountBanner()
                        discountBanner.banner = obj.optString("banner")
                        discountBanner.url = obj.optString("url")
                        payExtraInfo.discount_banner.add(discountBanner)
                    }
                }
                // remain_time, third_remain_time, query_result_times and show_style are ints that
                // become 0 when missing; the description, URL and button text become empty
                // strings.
                payExtraInfo.remain_time = it.optInt("remain_time")
                payExtraInfo.third_remain_time = it.optInt("third_remain_time")
                payExtraInfo.success_desc = it.optString("success_desc")
                payExtraInfo.success_url = it.optString("success_url")
                payExtraInfo.success_btn_desc = it.optString("success_btn_desc")
                payExtraInfo.query_result_times = it.optInt("query_result_times")
                payExtraInfo.show_style = it.optInt("show_style")
                // In middle_banner, each discount_banner entry's banner text goes into
                // DiscountBanner.title. Each discount_users entry maps avatar_url to icon,
                // is_verified to mark and user_id to amount, all as strings.
                val middleBanner = it.optJSONObject("middle_banner")
                if (middleBanner != null) {
                    val bannerArray = middleBanner.optJSONArray("discount_banner")
                    if (bannerArray != null && bannerArray.length() > 0) {
                        for (i in 0 until bannerArray.length()) {
                            val obj = bannerArray.optJSONObject(i)
                            val discountBanner = DiscountBanner()
                            discountBanner.title = obj.optString("banner")
                            discountBanner.url = obj.optString("url")
                            payExtraInfo.middle_banner.discount_banner.add(discountBanner)
                        }
                    }

                    val userArray = middleBanner.optJSONArray("discount_users")
                    if (userArray != null && userArray.length() > 0) {
                        for (i in 0 until userArray.length()) {
                            val userObj = userArray.optJSONObject(i)
                            val discountUser = DiscountUser()
                            discountUser.name = userObj.optString("name")
                            discountUser.desc = userObj.optString("desc")
                            discountUser.icon = userObj.optString("avatar_url")
                            discountUser.mark = userObj.optString("is_verified")
                            discountUser.amount = userObj.optString("user_id")
                            payExtraInfo.middle_banner.discount_users.add(discountUser)
                        }
                    }

                    // banner_type is read even when both middle-banner lists are missing or empty.
                    payExtraInfo.middle_banner.banner_type = middleBanner.optString("banner_type")
                }
            }

            // userAuthInfo receives the withdraw page texts parsed from custom_settings, which
            // optString returns as text whether it arrived as a string or as a nested object.
            val userAuthInfo = bean.userAuthInfo
            //定制CJ
            var customSettings = response.optString("custom_settings")
            // When custom_settings is missing or empty, the built-in JSON document below is parsed
            // instead, so the withdraw texts are filled either way. That document has no
            // withdraw_page_middle_text_by_type, so the per-type texts stay unchanged in that
            // case.
            if (TextUtils.isEmpty(customSettings)) {
                customSettings =
                        "{\n" +
                        " \"withdraw_page_title\": \"提现\",\n" +
                        " \"withdraw_page_middle_text\": \"预计3天以内到账，高峰期可能延迟\",\n" +
                        " \"withdraw_page_bottom_text\": \"\",\n" +
                        " \"withdraw_result_page_desc\": {\n" +
                        " \"INIT\": \"\",\n" +
                        " \"REVIEWING\": \"您的提现申请已经提交，预计3天内完成处理，请您耐心等待\",\n" +
                        " \"PROCESSING\": \"正在为您处理，预计2天内到账，请您耐心等待\",\n" +
                        " \"SUCCESS\": \"到账成功\",\n" +
                        " \"FAIL\": \"提现失败，查看原因\",\n" +
                        " \"CLOSED\": \"提现失败，查看原因\",\n" +
                        " \"TIMEOUT\": \"提现失败，查看原因\",\n" +
                        " \"REEXCHANGE\": \"提现失败，查看原因\"\n" +
                        " } }"
            }
            // The constructor is the only call here that throws JSONException. If the server's
            // custom_settings text is malformed, every userAuthInfo withdraw field keeps its prior
            // value, and the built-in text is not tried.
            try {
                val customSettingsJson = JSONObject(customSettings)
                userAuthInfo.withdrawPageTitle = customSettingsJson.optString("withdraw_page_title")
                userAuthInfo.withdrawPageMiddleText = customSettingsJson.optString("withdraw_page_middle_text")
                userAuthInfo.withdrawPageBottomText = customSettingsJson.optString("withdraw_page_bottom_text")
                // withdraw_result_page_desc is a nested object keyed by status names; optString
                // stores its serialized JSON text, which readers must parse again.
                userAuthInfo.withdrawResultPageDesc = customSettingsJson.optString("withdraw_result_page_desc")

                // The per-type texts use the keys alipay, quickpay and quickwithdraw, and are only
                // written when the nested object exists.
                val withdrawPageMiddleTextByTypeJson = customSettingsJson.optJSONObject("withdraw_page_middle_text_by_type")
                if (withdrawPageMiddleTextByTypeJson != null) {
                    userAuthInfo.withdrawPageMiddleTextByType.alipay = withdrawPageMiddleTextByTypeJson.optString("alipay")
                    userAuthInfo.withdrawPageMiddleTextByType.quickPay = withdrawPageMiddleTextByTypeJson.optString("quickpay")
                    userAuthInfo.withdrawPageMiddleTextByType.quickWithdraw = withdrawPageMiddleTextByTypeJson.optString("quickwithdraw")
                }
            } catch (ignored: JSONException) { }

            // The singleton is consulted only for isInPayment; the override below reads the
            // companion-level CashierManager.checkoutResponse.
            val cashierManager = CashierManager.instance
            // 当前处于聚合支付下，需要将checkout的接口数据添加到缓存中
            if (cashierManager.isInPayment) {
                // The raw paytype_info and cashdesk_show_conf objects are saved as JSON text under
                // fixed keys. loadCachedPayInfo and the private cache helpers read exactly these
                // keys back, so a renamed key must change in both places.
                payTypeInfoObj?.let {
                    EventUtils.put("tt_cj_pay_aggregate_payment_pay_type_info", it.toString())
                }
                confirmInfoObj?.let {
                    EventUtils.put("tt_cj_pay_aggregate_payment_cashdesk_show_conf", it.toString())
                }
                // The pre-selected channel is saved before the override below can change tradeNo,
                // so the cache holds this response's default_pay_channel. When paytype_info was
                // parsed, tradeNo came from optString, which never returns null, so the key is
                // written even if that value is empty.
                val trandNo = bean.payChannels.tradeNo
                trandNo?.let {
                    EventUtils.put("tt_cj_pay_aggregate_payment_pre_selected_payment", trandNo)
                }
                // Values from the earlier checkout response take priority here. Each string is
                // copied only when non-empty, so an empty field there never erases freshly parsed
                // data. Example: if checkoutResponse has config.title 'A' and this response has
                // 'B', bean ends with 'A'; if checkoutResponse's title is empty, 'B' stays.
                val checkoutResponse = CashierManager.checkoutResponse
                checkoutResponse?.let {
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.config.account)) {
                        bean.payChannels.config.account = checkoutResponse.payChannels.config.account
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.config.accountName)) {
                        bean.payChannels.config.accountName = checkoutResponse.payChannels.config.accountName
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.config.mark)) {
                        bean.payChannels.config.mark = checkoutResponse.payChannels.config.mark
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.config.msg)) {
                        bean.payChannels.config.msg = checkoutResponse.payChannels.config.msg
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.config.status)) {
                        bean.payChannels.config.status = checkoutResponse.payChannels.config.status
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.config.subTitle)) {
                        bean.payChannels.config.subTitle = checkoutResponse.payChannels.config.subTitle
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.config.title)) {
                        bean.payChannels.config.title = checkoutResponse.payChannels.config.title
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.config.iconUrl)) {
                        bean.payChannels.config.iconUrl = checkoutResponse.payChannels.config.iconUrl
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.config.needPwd)) {
                        bean.payChannels.config.needPwd = checkoutResponse.payChannels.config.needPwd
                    }

                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.orderInfo.mark)) {
                        bean.payChannels.orderInfo.mark = checkoutResponse.payChannels.orderInfo.mark
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.orderInfo.msg)) {
                        bean.payChannels.orderInfo.msg = checkoutResponse.payChannels.orderInfo.msg
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.orderInfo.status)) {
                        bean.payChannels.orderInfo.status = checkoutResponse.payChannels.orderInfo.status
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.orderInfo.subTitle)) {
                        bean.payChannels.orderInfo.subTitle = checkoutResponse.payChannels.orderInfo.subTitle
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.orderInfo.title)) {
                        bean.payChannels.orderInfo.title = checkoutResponse.payChannels.orderInfo.title
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.orderInfo.iconUrl)) {
                        bean.payChannels.orderInfo.iconUrl = checkoutResponse.payChannels.orderInfo.iconUrl
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.payChannels.orderInfo.needPwd)) {
                        bean.payChannels.orderInfo.needPwd = checkoutResponse.payChannels.orderInfo.needPwd
                    }
                    // tradeNo and payTypes use different tests. tradeNo is copied whenever it is
                    // non-null, even if empty. payTypes replaces the parsed list only when the
                    // earlier list has at least one entry, and it is cleared first so entries are
                    // not doubled.
                    if (checkoutResponse.payChannels.tradeNo != null) {
                        bean.payChannels.tradeNo = checkoutResponse.payChannels.tradeNo
                    }
                    if (checkoutResponse.payChannels.payTypes != null && checkoutResponse.payChannels.payTypes.size > 0) {
                        bean.payChannels.payTypes.clear()
                        bean.payChannels.payTypes.addAll(checkoutResponse.payChannels.payTypes)
                    }
                    // errorCode is copied only when above 0, and leftTime below likewise, while
                    // showStyle needs only to be at least 0, so a stored 0 still replaces the
                    // parsed style.
                    if (checkoutResponse.payChannels.errorCode > 0) {
                        bean.payChannels.errorCode = checkoutResponse.payChannels.errorCode
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.confirmConfig.confirmBtnDesc)) {
                        bean.confirmConfig.confirmBtnDesc = checkoutResponse.confirmConfig.confirmBtnDesc
                    }
                    // This flag has no test, so the earlier response's whetherShowLeftTime always
                    // replaces the value parsed from this response.
                    bean.confirmConfig.whetherShowLeftTime = checkoutResponse.confirmConfig.whetherShowLeftTime
                    if (checkoutResponse.confirmConfig.leftTime > 0) {
                        bean.confirmConfig.leftTime = checkoutResponse.confirmConfig.leftTime
                    }
                    if (checkoutResponse.confirmConfig.showStyle >= 0) {
                        bean.confirmConfig.showStyle = checkoutResponse.confirmConfig.showStyle
                    }
                    // Theme colors and shapes follow the non-empty rule field by field, so the
                    // final theme can mix values from both responses.
                    if (!TextUtils.isEmpty(checkoutResponse.confirmConfig.theme.buttonColor)) {
                        bean.confirmConfig.theme.buttonColor = checkoutResponse.confirmConfig.theme.buttonColor
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.confirmConfig.theme.fontColor)) {
                        bean.confirmConfig.theme.fontColor = checkoutResponse.confirmConfig.theme.fontColor
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.confirmConfig.theme.buttonShape)) {
                        bean.confirmConfig.theme.buttonShape = checkoutResponse.confirmConfig.theme.buttonShape
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.confirmConfig.theme.amountColor)) {
                        bean.confirmConfig.theme.amountColor = checkoutResponse.confirmConfig.theme.amountColor
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.confirmConfig.theme.payTypeMsgColor)) {
                        bean.confirmConfig.theme.payTypeMsgColor = checkoutResponse.confirmConfig.theme.payTypeMsgColor
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.confirmConfig.theme.payTypeMarkStyle)) {
                        bean.confirmConfig.theme.payTypeMarkStyle = checkoutResponse.confirmConfig.theme.payTypeMarkStyle
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.confirmConfig.theme.payTypeMarkColor)) {
                        bean.confirmConfig.theme.payTypeMarkColor = checkoutResponse.confirmConfig.theme.payTypeMarkColor
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.confirmConfig.theme.payTypeMarkShape)) {
                        bean.confirmConfig.theme.payTypeMarkShape = checkoutResponse.confirmConfig.theme.payTypeMarkShape
                    }
                    if (!TextUtils.isEmpty(checkoutResponse.confirmConfig.theme.tradeNameColor)) {
                        bean.confirmConfig.theme.tradeNameColor = checkoutResponse.confirmConfig.theme.tradeNameColor
                    }
                }
            }
            // bean is a new instance on every call, unlike parseMerchantPayInfo, which may return
            // the shared checkoutResponse.
            return bean
        }

        /**
         * Parses a response that carries only code, msg, paytype_info and cashdesk_show_conf. It
         * adds trade amount and name from the shared checkoutResponse and the caller's appId and
         * merchantId. When a checkoutResponse exists, all of this is written into it and that
         * shared instance is returned instead of the new one, so callers may hold an object that
         * other parsers also change.
         */
        @JvmStatic
        fun parseMerchantPayInfo(response: JSONObject, appId: String?, merchantId: String?): CashDeskInfo {
            val payHelperResponse = CashDeskInfo()
            payHelperResponse.payToken = response.optString("code")
            payHelperResponse.payDesc = response.optString("msg")

            val payTypeInfoObj = response.optJSONObject("paytype_info")// 支付方式信息
            val confirmConfig = response.optJSONObject("cashdesk_show_conf")// 确认按钮优先展示信息
            // Both vars are assigned inside their let blocks before any use, which is why they can
            // be declared without initial values.
            var payChannels: CheckoutParams
            var confirmConfig2: CashDeskInfo.ConfirmConfig

            payTypeInfoObj?.let {
                payChannels = payHelperResponse.payChannels

                // Only ali_pay and wx_pay are read here, without channel_info. The other channel
                // objects that parsePayInfo handles are ignored.
                val aliPayObj = it.optJSONObject("ali_pay")
                aliPayObj?.let { obj ->
                    payChannels.config.account = obj.optString("account")
                    payChannels.config.accountName = obj.optString("account_name")
                    payChannels.config.mark = obj.optString("mark")
                    payChannels.config.msg = obj.optString("msg")
                    payChannels.config.status = obj.optString("status")
                    payChannels.config.subTitle = obj.optString("sub_title")
                    payChannels.config.title = obj.optString("title")
                    payChannels.config.iconUrl = obj.optString("icon_url")
                    payChannels.config.needPwd = obj.optString("need_pwd")
                }

                val wxPayObj = it.optJSONObject("wx_pay")
                wxPayObj?.let { obj ->
                    payChannels.orderInfo.mark = obj.optString("mark")
                    payChannels.orderInfo.msg = obj.optString("msg")
                    payChannels.orderInfo.status = obj.optString("status")
                    payChannels.orderInfo.subTitle = obj.optString("sub_title")
                    payChannels.orderInfo.title = obj.optString("title")
                    payChannels.orderInfo.iconUrl = obj.optString("icon_url")
                    payChannels.orderInfo.needPwd = obj.optString("need_pwd")
                }

                // As in parsePayInfo, default_pay_channel is stored in tradeNo, and
                // show_channel_num below in errorCode.
                payChannels.tradeNo = it.optString("default_pay_channel")
                val arrayPayTypes = it.optJSONArray("pay_channels")
                // Only four names are accepted here, in server order: alipay, quickpay, balance
                // and wx. Entries such as cmb_net or quickwithdraw are dropped.
                arrayPayTypes?.let { arrayTypes ->
                    for (i in 0 until arrayTypes.length()) {
                        val payChannel = arrayTypes.optString(i)
                        when (payChannel) {
                            "alipay" -> payChannels.payTypes.add("alipay")
                            "quickpay" -> payChannels.payTypes.add("quickpay")
                            "balance" -> payChannels.payTypes.add("balance")
                            "wx" -> payChannels.payTypes.add("wx")
                        }
                    }
                }
                payChannels.errorCode = it.optInt("show_channel_num")
            }

            // The lambda's last expression is an if without else, so let returns Unit rather than
            // null. The elvis branch therefore runs only when cashdesk_show_conf is missing or not
            // an object, and then fills the fixed defaults.
            confirmConfig?.let {
                confirmConfig2 = payHelperResponse.confirmConfig
                confirmConfig2.confirmBtnDesc = it.optString("confirm_btn_desc")
                confirmConfig2.whetherShowLeftTime = it.optBoolean("whether_show_left_time")
                confirmConfig2.leftTime = it.optLong("left_time")
                confirmConfig2.showStyle = it.optInt("show_style")
                val themeStr = it.optString("theme")
                if (!TextUtils.isEmpty(themeStr)) {
                    try {
                        val themeObj = JSONObject(themeStr)
                        confirmConfig2.theme.buttonColor = themeObj.optString("button_color")
                        confirmConfig2.theme.fontColor = themeObj.optString("font_color")
                        confirmConfig2.theme.buttonShape = themeObj.optString("button_shape")
                        confirmConfig2.theme.amountColor = themeObj.optString("amount_color")
                        confirmConfig2.theme.payTypeMsgColor = themeObj.optString("pay_type_msg_color")
                        confirmConfig2.theme.payTypeMarkStyle = themeObj.optString("pay_type_mark_style")
                        confirmConfig2.theme.payTypeMarkColor = themeObj.optString("pay_type_mark_color")
                        confirmConfig2.theme.payTypeMarkShape = themeObj.optString("pay_type_mark_shape")
                        confirmConfig2.theme.tradeNameColor = themeObj.optString("trade_name_color")
                    } catch (ignored: JSONException) {
                    }
                }
            } ?: setDefaultConfirmConfig(payHelperResponse.confirmConfig)

            // trade_amount and trade_name come from the earlier checkout response, because this
            // response carries no trade_info.
            val checkoutResponseBean = CashierManager.checkoutResponse
            checkoutResponseBean?.let {
                val newCardInfo = checkoutResponseBean.tradeInfo
                if (newCardInfo != null) {
                    payHelperResponse.tradeInfo.trade_amount = newCardInfo.trade_amount
                    payHelperResponse.tradeInfo.trade_name = newCardInfo.trade_name
                }
            }

            // appId and merchantId come from the caller, not from the response, and may be null
            // because both parameters are nullable.
            payHelperResponse.merchantInfo.appId = appId
            payHelperResponse.merchantInfo.merchantId = merchantId

            // When a checkout response exists, it receives this response's token and message, the
            // payChannels and confirmConfig objects by reference, and the trade and merchant
            // fields. The trade values written back are the ones just copied from it, so they end
            // up unchanged. Without one, the standalone payHelperResponse is returned.
            if (CashierManager.checkoutResponse != null) {
                CashierManager.checkoutResponse!!.payToken = payHelperResponse.payToken
                CashierManager.checkoutResponse!!.payDesc = payHelperResponse.payDesc
                CashierManager.checkoutResponse!!.payChannels = payHelperResponse.payChannels
                CashierManager.checkoutResponse!!.confirmConfig = payHelperResponse.confirmConfig
                CashierManager.checkoutResponse!!.tradeInfo.trade_amount = payHelperResponse.tradeInfo.trade_amount
                CashierManager.checkoutResponse!!.tradeInfo.trade_name = payHelperResponse.tradeInfo.trade_name
                CashierManager.checkoutResponse!!.merchantInfo.appId = payHelperResponse.merchantInfo.appId
                CashierManager.checkoutResponse!!.merchantInfo.merchantId = payHelperResponse.merchantInfo.merchantId
                return CashierManager.checkoutResponse!!
            }

            return payHelperResponse
        }

        /**
         * Maps a front bank code to a two-entry color pair, start first and end second. Several
         * codes share one pair, and any code not listed falls to the else pair.
         */
        private fun getBankColors(frontBankCode: String): Array<String?> {
            when(frontBankCode) {
                "COMM_CREDIT", "COMM_DEBIT", "321" ,"105" ,"301", "309", "310", "325" -> return arrayOf("#1771bd", "#1c78c5")
                "CCB_CREDIT", "CCB_DEBIT" -> return arrayOf("#1771bd", "#1c78c5")
                "CMBC_CREDIT", "CMBC_DEBIT", "403", "103", "305" -> return arrayOf("#009559", "#07a267")
                "CIB_CREDIT", "CIB_DEBIT" -> return arrayOf("#1771bd", "#1c78c5")
                "CEB_CREDIT", "CEB_DEBIT", "303" -> return arrayOf("#953cb0", "#a44ac0")
                "ABC_CREDIT", "ABC_DEBIT" -> return arrayOf("#009559", "#07a267")
                "BOS_CREDIT", "BOS_DEBIT" -> return arrayOf("#1771bd", "#1c78c5")
                "PSBC_CREDIT", "PSBC_DEBIT" -> return arrayOf("#009559", "#07a267")
                "NBCB_CREDIT", "NBCB_DEBIT", "307", "322" -> return arrayOf("#e77225", "#eb7c2d")
                "SPDB_CREDIT", "SPDB_DEBIT" -> return arrayOf("#1771bd", "#1c78c5")
                "PAB_CREDIT", "PAB_DEBIT" -> return arrayOf("#e77225", "#eb7c2d")
                else -> return arrayOf("#dd4a51", "#e95259")
            }
        }

        /**
         * Returns null only for null input. Otherwise it returns a BankCardInfo2 where missing
         * strings are empty, missing ints are 0 and is_freeze_card is false. bankCard is a var
         * captured by the lambda, so each access goes through ?. even though it is assigned just
         * before.
         */
        @JvmStatic
        fun parseBankCard(cardObj: JSONObject?): BankCardInfo2? {
            var bankCard: BankCardInfo2? = null

            cardObj?.let {
                bankCard = BankCardInfo2()

                bankCard?.status = cardObj.optString("status")
                bankCard?.cardId = cardObj.optString("bank_card_id")
                bankCard?.msg = cardObj.optString("msg")
                bankCard?.mark = cardObj.optString("mark")
                bankCard?.cardNo = cardObj.optString("card_no")
                bankCard?.cardNoMask = cardObj.optString("card_no_mask")
                bankCard?.cardType = cardObj.optString("card_type")
                bankCard?.cardTypeName = cardObj.optString("card_type_name")
                bankCard?.frontBankCode = cardObj.optString("front_bank_code")
                bankCard?.trueNameMask = cardObj.optString("true_name_mask")
                bankCard?.frontBankCodeName = cardObj.optString("front_bank_code_name")
                bankCard?.mobileMask = cardObj.optString("mobile_mask")
                bankCard?.certificateCodeMask = cardObj.optString("certificate_code_mask")
                bankCard?.certificateType = cardObj.optString("certificate_type")
                bankCard?.needPwd = cardObj.optString("need_pwd")
                bankCard?.needSendSms = cardObj.optString("need_send_sms")
                bankCard?.needRepaire = cardObj.optString("need_repaire")
                bankCard?.iconUrl = cardObj.optString("icon_url")
                bankCard?.cardLevel = cardObj.optInt("card_level")
                bankCard?.quickpayMark = cardObj.optString("quickpay_mark")

                // Agreement entries that are not objects are skipped; the others are appended to
                // the card's userAgreements in array order.
                val agreements = it.optJSONArray("user_agreement")
                agreements?.let { arrayAgreements ->
                    for (i in 0 until arrayAgreements.length()) {
                        val agreementObj = arrayAgreements.opt(i)
                        if (agreementObj is JSONObject) {
                            val agreement = UserAgreement()
                            agreement.content_url = agreementObj.optString("content_url")
                            agreement.default_choose = agreementObj.optBoolean("default_choose")
                            agreement.title = agreementObj.optString("title")
                            bankCard?.userAgreements?.add(agreement)
                        }
                    }
                }

                bankCard?.isFreezeCard = cardObj.optBoolean("is_freeze_card",false)
                bankCard?.perdayLimit = cardObj.optInt("perday_limit")
                bankCard?.perpayLimit = cardObj.optInt("perpay_limit")

                // Colors are derived last, from the parsed front_bank_code. getBankColors returns
                // two entries on every branch, so indexes 0 and 1 are always present.
                val cardColors = getBankColors(bankCard?.frontBankCode ?: "")
                bankCard?.bgColorStart = cardColors[0]
                bankCard?.bgColorEnd = cardColors[1]
            }
            return bankCard
        }

        /**
         * Parses a response into CashDeskData, storing each top-level value in a field whose name
         * differs from its key: code in orderNo, msg in merchantId, jump_url in appId, pay_flow_no
         * in uid, pwd_left_retry_time in status, pwd_left_lock_time in code,
         * pwd_left_lock_time_desc in message, trade_no in sign and mobile in timestamp. Readers of
         * the result must follow this mapping.
         */
        @JvmStatic
        fun parsePasswordResponse(response: JSONObject): CashDeskData {
            val passwordResponse = CashDeskData()
            passwordResponse.orderNo = response.optString("code")
            passwordResponse.merchantId = response.optString("msg")
            passwordResponse.appId = response.optString("jump_url")
            passwordResponse.uid = response.optString("pay_flow_no")
            passwordResponse.status = response.optInt("pwd_left_retry_time")
            passwordResponse.code = response.optInt("pwd_left_lock_time")
            passwordResponse.message = response.optString("pwd_left_lock_time_desc")
            passwordResponse.sign = response.optString("trade_no")
            passwordResponse.timestamp = response.optString("mobile")

            // channel_info fills cardInfo with channel_data, paytype and channel_pay_type, and is
            // skipped when absent.
            val channelInfoObj = response.optJSONObject("channel_info")
            channelInfoObj?.let {
                passwordResponse.cardInfo.channel_data = it.optString("channel_data")
                passwordResponse.cardInfo.paytype = it.optString("paytype")
                passwordResponse.cardInfo.channel_pay_type = it.optString("channel_pay_type")
            }

            // process_info is not stored on the returned object. Instead it updates the shared
            // checkoutResponse and pendingResponse in place, each only if that response exists, so
            // later readers of those objects see the newest process values.
            val processInfoObj = response.optJSONObject("process_info")// 流程信息
            if (processInfoObj != null) {
                CashierManager.checkoutResponse?.let {
                    CashierManager.checkoutResponse!!.processInfo.create_time = processInfoObj.optLong("create_time")
                    CashierManager.checkoutResponse!!.processInfo.process_id = processInfoObj.optString("process_id")
                    CashierManager.checkoutResponse!!.processInfo.process_info = processInfoObj.optString("process_info")
                }
                CashierManager.pendingResponse?.let {
                    CashierManager.pendingResponse!!.processInfo.create_time = processInfoObj.optLong("create_time")
                    CashierManager.pendingResponse!!.processInfo.process_id = processInfoObj.optString("process_id")
                    CashierManager.pendingResponse!!.processInfo.process_info = processInfoObj.optString("process_info")
                }
            }

            // button_info fills extra with six strings and the three int actions, which are 0 when
            // missing.
            val buttonInfoObj = response.optJSONObject("button_info")
            buttonInfoObj?.let {
                val buttonInfo = passwordResponse.extra
                buttonInfo.pageDesc = it.optString("page_desc")
                buttonInfo.buttonDesc = it.optString("button_desc")
                buttonInfo.buttonType = it.optString("button_type")
                buttonInfo.action = it.optInt("action")
                buttonInfo.leftButtonDesc = it.optString("left_button_desc")
                buttonInfo.leftButtonAction = it.optInt("left_button_action")
                buttonInfo.rightButtonDesc = it.optString("right_button_desc")
                buttonInfo.rightButtonAction = it.optInt("right_button_action")
                buttonInfo.buttonStatus = it.optString("button_status")
                buttonInfo.findPwdUrl = it.optString("find_pwd_url")
            }
            return passwordResponse
        }

        /**
         * Builds a standalone DiscountResponse and touches no CashierManager state. It reads code
         * and msg, the discount and discount_v2 lists, merchant info, pay_info items with optional
         * account_info, trade info, part of user info, the result page config and button info.
         * Each section is optional, and a missing array or object leaves the matching field as
         * constructed.
         */
        @JvmStatic
        fun parseDiscountResponse(response: JSONObject): DiscountResponse {
            val payHelperResponse = DiscountResponse()
            payHelperResponse.code = response.optString("code")
            payHelperResponse.msg = response.optString("msg")

            val discountInfoArray = response.optJSONArray("discount")
            discountInfoArray?.let {
                for (i in 0 until discountInfoArray.length()) {
                    // One DiscountItem is appended per position, in order. Compared with the
                    // discounts loop in parsePayInfo, reached_amount, min_payed_amount and
                    // max_deduction_amount are not read here.
                    val item = discountInfoArray.optJSONObject(i)
                    val discountItem = DiscountItem()
                    discountItem.discount_abstract = item.optString("discount_abstract")
                    discountItem.discount_amount = item.optInt("discount_amount")
                    discountItem.discount_begin_time = item.optLong("discount_begin_time")
                    discountItem.discount_end_time = item.optLong("discount_end_time")
                    discountItem.discount_exts = item.optString("discount_exts")
                    discountItem.discount_id = item.optString("discount_id")
                    discountItem.discount_name = item.optString("discount_name")
                    discountItem.discount_rule_desc = item.optString("discount_rule_desc")
                    discountItem.discount_type = item.optString("discount_type")
                    discountItem.enable_overlap = item.optString("enable_overlap")
                    discountItem.merchant_id = item.optString("merchant_id")
                    discountItem.msg = item.optString("msg")
                    discountItem.status = item.optString("status")
                    discountItem.uid = item.optString("uid")

                    discountItem.coupon_discount = item.optInt("coupon_discount")
                    discountItem.coupon_amount = item.optInt("coupon_amount")
                    discountItem.front_bank_code = item.optString("front_bank_code")

                    payHelperResponse.discount.add(discountItem)
                }
            }

            // discount_v2 entries become CampaignInfo items with the same eight fields that
            // parsePayInfo reads from discounts_v2.
            val discountv2InfoArray = response.optJSONArray("discount_v2")
            discountv2InfoArray?.let {
                for (i in 0 until discountv2InfoArray.length()) {
                    val item = discountv2InfoArray.optJSONObject(i)
                    val discountItem = CampaignInfo()
                    discountItem.campaignNo = item.optString("campaign_no")
                    discountItem.campaignType = item.optInt("campaign_type")
                    discountItem.frontBankCode = item.optString("front_bank_code")
                    discountItem.cardType = item.optString("card_type")
                    discountItem.reduce = item.optInt("reduce")
                    discountItem.afterReduceOrderAmount = item.optInt("after_reduce_order_amount")
                    discountItem.label = item.optString("label")
                    discountItem.newCardLabel = item.optString("new_card_label")

                    payHelperResponse.discountV2.add(discountItem)
                }
            }

            // Only ext_uid_type, merchant_id and merchant_name are read here; app_id is not.
            val merchantInfoObj = response.optJSONObject("merchant_info")// 商户信息
            merchantInfoObj?.let { mechantInfoObj ->
                payHelperResponse.merchantInfo.extUidType = mechantInfoObj.optInt("ext_uid_type")
                payHelperResponse.merchantInfo.merchantId = mechantInfoObj.optString("merchant_id")
                payHelperResponse.merchantInfo.merchantName = mechantInfoObj.optString("merchant_name")
            }


            // Each pay_info entry becomes a PayInfoItem with its amount as an int. accountInfo is
            // set only when account_info exists, and is otherwise left as constructed.
            val payInfoArray = response.optJSONArray("pay_info")
            payInfoArray?.let { arrayPayInfos ->
                for (i in 0 until payInfoArray.length()) {
                    val payInfoObj = payInfoArray.optJSONObject(i)
                    val payItem = DiscountResponse.PayInfoItem()
                    payItem.amount = payInfoObj.optInt("amount")
                    payItem.payType = payInfoObj.optString("paytype")
                    payItem.name = payInfoObj.optString("name")
                    payItem.desc = payInfoObj.optString("desc")
                    payItem.colorType = payInfoObj.optString("color_type")
                    payItem.typeMark = payInfoObj.optString("type_mark")
                    payItem.halfScreenDesc = payInfoObj.optString("half_screen_desc")

                    val accountInfoObj = payInfoObj.optJSONObject("account_info")
                    accountInfoObj?.let { accInfoObj ->
                        val accountInfo = DiscountResponse.AccountInfo()
                        accountInfo.accountType = accInfoObj.optString("account_type")
                        accountInfo.account = accInfoObj.optString("account")
                        accountInfo.accountName = accInfoObj.optString("account_name")
                        payItem.accountInfo = accountInfo
                    }
                    payHelperResponse.payInfo.add(payItem)
                }
            }

            // with makes the assignments target payHelperResponse.tradeInfo while it still names
            // the JSON object. Unlike parsePayInfo, return_url is read here and amount_can_change
            // is not.
            val tradeInfoObj = response.optJSONObject("trade_info")
            tradeInfoObj?.let {
                with(payHelperResponse.tradeInfo) {
                    create_time = it.optLong("create_time")
                    expire_time = it.optLong("expire_time")
                    out_trade_no = it.optString("out_trade_no")
                    return_url = it.optString("return_url")
                    trade_amount = it.optInt("trade_amount")
                    trade_desc = it.optString("trade_desc")
                    trade_name = it.optString("trade_name")
                    trade_no = it.optString("trade_no")
                    trade_status = it.optString("trade_status")
                    trade_time = it.optLong("trade_time")
                    trade_type = it.optString("trade_type")
                    pay_amount = it.optInt("pay_amount")
                    trade_status_desc_msg = it.optString("trade_status_desc_msg")
                }
            }

            // Only eight user fields are read here: auth and certificate details, m_name, mid,
            // uid, uid_type and mobile.
            val userInfo = response.optJSONObject("user_info")
            userInfo?.let {
                with(payHelperResponse.userInfo) {
                    auth_status = it.optString("auth_status")
                    certificate_num = it.optString("certificate_num")
                    certificate_type = it.optString("certificate_type")
                    m_name = it.optString("m_name")
                    mid = it.optString("mid")
                    uid = it.optString("uid")
                    uid_type = it.optInt("uid_type")
                    mobile = it.optString("mobile")
                }
            }

            // Same keys and the same field mapping as the result page block in parsePayInfo,
            // written into resultPageShowConf.
            val resultPageShowConfObj = response.optJSONObject("result_page_show_conf")
            resultPageShowConfObj?.let {
                val discountBannerArray = it.optJSONArray("discount_banner")
                if (discountBannerArray != null && discountBannerArray.length() > 0) {
                    for (i in 0 until discountBannerArray.length()) {
                        val obj = discountBannerArray.optJSONObject(i)
                        val discountBanner = PaySuccessInfo.DiscountBanner()
                        discountBanner.banner = obj.optString("banner")
                        discountBanner.url = obj.optString("url")
                        payHelperResponse.resultPageShowConf.discount_banner.add(discountBanner)
                    }
                }
                val resultPageShowConf2 = payHelperResponse.resultPageShowConf
                resultPageShowConf2.remain_time = it.optInt("remain_time")
                resultPageShowConf2.third_remain_time = it.optInt("third_remain_time")
                resultPageShowConf2.success_desc = it.optString("success_desc")
                resultPageShowConf2.success_url = it.optString("success_url")
                resultPageShowConf2.success_btn_desc = it.optString("success_btn_desc")
                resultPageShowConf2.query_result_times = it.optInt("query_result_times")
                resultPageShowConf2.show_style = it.optInt("show_style")

                val middleBanner = it.optJSONObject("middle_banner")
                middleBanner?.let { middleBannerObj ->
                    val bannerArray = middleBannerObj.optJSONArray("discount_banner")
                    if (bannerArray != null && bannerArray.length() > 0) {
                        for (i in 0 until bannerArray.length()) {
                            val obj = bannerArray.optJSONObject(i)
                            val discountBanner = DiscountBanner()
                            discountBanner.title = obj.optString("banner")
                            discountBanner.url = obj.optString("url")
                            payHelperResponse.resultPageShowConf.middle_banner.discount_banner.add(discountBanner)
                        }
                    }
                    val userArray = middleBannerObj.optJSONArray("discount_users")
                    if (userArray != null && userArray.length() > 0) {
                        for (j in 0 until userArray.length()) {
                            val userObj = userArray.optJSONObject(j)
                            val discountUser = DiscountUser()
                            discountUser.name = userObj.optString("name")
                            discountUser.desc = userObj.optString("desc")
                            discountUser.icon = userObj.optString("avatar_url")
                            discountUser.mark = userObj.optString("is_verified")
                            discountUser.amount = userObj.optString("user_id")
                            payHelperResponse.resultPageShowConf.middle_banner.discount_users.add(discountUser)
                        }
                    }
                    payHelperResponse.resultPageShowConf.middle_banner.banner_type =
                        middleBannerObj.optString("banner_type")
                }
            }

            // button_info uses the same ten keys as the other parsers and is written into
            // buttonInfo.
            val buttonInfoObj = response.optJSONObject("button_info")
            buttonInfoObj?.let {
                val buttonInfo = payHelperResponse.buttonInfo
                buttonInfo.pageDesc = it.optString("page_desc")
                buttonInfo.buttonDesc = it.optString("button_desc")
                buttonInfo.buttonType = it.optString("button_type")
                buttonInfo.action = it.optInt("action")
                buttonInfo.leftButtonDesc = it.optString("left_button_desc")
                buttonInfo.leftButtonAction = it.optInt("left_button_action")
                buttonInfo.rightButtonDesc = it.optString("right_button_desc")
                buttonInfo.rightButtonAction = it.optInt("right_button_action")
                buttonInfo.buttonStatus = it.optString("button_status")
                buttonInfo.findPwdUrl = it.optString("find_pwd_url")
            }
            return payHelperResponse
        }

        /**
         * Parses a response into PayDataBundle with renamed fields: code goes to merchantId, msg
         * to appId, req_order_no to uid and sms_regular to token. Like parsePasswordResponse, it
         * also writes process_info into the shared checkoutResponse and pendingResponse and reads
         * button_info.
         */
        @JvmStatic
        fun parseSmsResponse(response: JSONObject): PayDataBundle {
            val paySmsResponse = PayDataBundle()
            paySmsResponse.merchantId = response.optString("code")
            paySmsResponse.appId = response.optString("msg")
            paySmsResponse.uid = response.optString("req_order_no")
            paySmsResponse.token = response.optString("sms_regular")

            // The returned bundle does not carry process_info; only the shared responses that
            // currently exist are updated.
            val processInfoObj = response.optJSONObject("process_info")// 流程信息
            if (processInfoObj != null) {
                CashierManager.checkoutResponse?.let {
                    CashierManager.checkoutResponse!!.processInfo.create_time = processInfoObj.optLong("create_time")
                    CashierManager.checkoutResponse!!.processInfo.process_id = processInfoObj.optString("process_id")
                    CashierManager.checkoutResponse!!.processInfo.process_info = processInfoObj.optString("process_info")
                }
                CashierManager.pendingResponse?.let {
                    CashierManager.pendingResponse!!.processInfo.create_time = processInfoObj.optLong("create_time")
                    CashierManager.pendingResponse!!.processInfo.process_id = processInfoObj.optString("process_id")
                    CashierManager.pendingResponse!!.processInfo.process_info = processInfoObj.optString("process_info")
                }
            }

            val buttonInfoObj = response.optJSONObject("button_info")
            buttonInfoObj?.let {
                // button_info goes into paymentInfo here, into extra in parsePasswordResponse and
                // into buttonInfo in parseDiscountResponse, always with the same ten keys.
                val buttonInfo = paySmsResponse.paymentInfo
                buttonInfo.pageDesc = it.optString("page_desc")
                buttonInfo.buttonDesc = it.optString("button_desc")
                buttonInfo.buttonType = it.optString("button_type")
                buttonInfo.action = it.optInt("action")
                buttonInfo.leftButtonDesc = it.optString("left_button_desc")
                buttonInfo.leftButtonAction = it.optInt("left_button_action")
                buttonInfo.rightButtonDesc = it.optString("right_button_desc")
                buttonInfo.rightButtonAction = it.optInt("right_button_action")
                buttonInfo.buttonStatus = it.optString("button_status")
                buttonInfo.findPwdUrl = it.optString("find_pwd_url")
            }
            return paySmsResponse
        }

        /**
         * Fills a ConfirmConfig with fixed fallback values: empty button text, no countdown (false
         * and 0), show style 3, and fixed theme colors and shape codes. It is used when
         * cashdesk_show_conf is missing in parseMerchantPayInfo, and when the cached copy is
         * missing or unparseable in loadCachedPayInfo.
         */
        private fun setDefaultConfirmConfig(confirmConfig: CashDeskInfo.ConfirmConfig) {
            confirmConfig.confirmBtnDesc = ""
            confirmConfig.whetherShowLeftTime = false
            confirmConfig.leftTime = 0
            confirmConfig.showStyle = 3
            confirmConfig.theme.buttonColor = "#fe2c55"
            confirmConfig.theme.fontColor = "#ffffff"
            confirmConfig.theme.buttonShape = "2"
            confirmConfig.theme.amountColor = "#ff2200"
            confirmConfig.theme.payTypeMsgColor = "#80161823"
            confirmConfig.theme.payTypeMarkStyle = "2"
            confirmConfig.theme.payTypeMarkColor = "#fe2c55"
            confirmConfig.theme.payTypeMarkShape = "4"
            confirmConfig.theme.tradeNameColor = "#b0b0b0"
        }

        /**
         * Fallback channel setup used by loadCachedPayInfo when no usable cached paytype_info
         * exists. config and orderInfo get fixed titles, marks, icons and status '1', and two pay
         * types are appended. A saved pre-selected 'wx' gives tradeNo wx and [wx, alipay];
         * anything else, including nothing saved, gives alipay and [alipay, wx]. errorCode is set
         * to 2, the field other parsers fill from show_channel_num.
         */
        private fun applyDefaultPayChannels(payChannels: CheckoutParams) {
            payChannels.config.account = ""
            payChannels.config.accountName = ""
            payChannels.config.mark = "推荐"
            payChannels.config.msg = ""
            payChannels.config.status = "1"
            payChannels.config.subTitle = "数亿用户都在用，安全可托付"
            payChannels.config.title = "支付宝"
            payChannels.config.iconUrl = "https://cdn.example/icons/07b12bc95a20ab621eb8cfa462bf0851.png"
            payChannels.config.needPwd = "0"
            payChannels.orderInfo.mark = ""
            payChannels.orderInfo.msg = ""
            payChannels.orderInfo.status = "1"
            payChannels.orderInfo.subTitle = ""
            payChannels.orderInfo.title = "微信支付"
            payChannels.orderInfo.iconUrl = "https://cdn.example/icons/d365dc5d15a2716ecfd8eeb544765c9c.png"
            payChannels.orderInfo.needPwd = "0"
            val preTradeNo = EventUtils.get("tt_cj_pay_aggregate_payment_pre_selected_payment")
            if (!TextUtils.isEmpty(preTradeNo) && preTradeNo == "wx") {
                payChannels.tradeNo = "wx"
                payChannels.payTypes.add("wx")
                payChannels.payTypes.add("alipay")
            } else {
                payChannels.tradeNo = "alipay"
                payChannels.payTypes.add("alipay")
                payChannels.payTypes.add("wx")
            }
            payChannels.errorCode = 2
        }

        /**
         * Restores default_pay_channel into tradeNo and appends the four accepted pay_channels
         * names in array order, dropping others; payTypes is appended to, not cleared.
         */
        private fun parseDefaultPayChannels(payTypeObj: JSONObject, payChannels: CheckoutParams) {
            payChannels.tradeNo = payTypeObj.optString("default_pay_channel")
            val arrayPayTypes = payTypeObj.optJSONArray("pay_channels")
            arrayPayTypes?.let {
                for (i in 0 until arrayPayTypes.length()) {
                    val payChannel = arrayPayTypes.optString(i)
                    when (payChannel) {
                        "alipay" -> payChannels.payTypes.add("alipay")
                        "quickpay" -> payChannels.payTypes.add("quickpay")
                        "balance" -> payChannels.payTypes.add("balance")
                        "wx" -> payChannels.payTypes.add("wx")
                    }
                }
            }
        }

        /**
         * Rebuilds the ali_pay and wx_pay channel data from the cached paytype_info text. It
         * returns false only when that text is not a JSON object. The constructor is the only call
         * that throws and runs first, so a false result means payChannels was not touched and the
         * caller applies defaults to a clean state.
         */
        private fun parseCachedPayTypeInfo(payTypeCache: String, payChannels: CheckoutParams): Boolean {
            return try {
                val payTypeObj = JSONObject(payTypeCache)
                val aliPayObj = payTypeObj.optJSONObject("ali_pay")
                val wxPayObj = payTypeObj.optJSONObject("wx_pay")
                aliPayObj?.let {
                    payChannels.config.account = it.optString("account")
                    payChannels.config.accountName = it.optString("account_name")
                    payChannels.config.mark = it.optString("mark")
                    payChannels.config.msg = it.optString("msg")
                    payChannels.config.status = it.optString("status")
                    payChannels.config.subTitle = it.optString("sub_title")
                    payChannels.config.title = it.optString("title")
                    payChannels.config.iconUrl = it.optString("icon_url")
                    payChannels.config.needPwd = it.optString("need_pwd")
                }
                wxPayObj?.let {
                    payChannels.orderInfo.mark = it.optString("mark")
                    payChannels.orderInfo.msg = it.optString("msg")
                    payChannels.orderInfo.status = it.optString("status")
                    payChannels.orderInfo.subTitle = it.optString("sub_title")
                    payChannels.orderInfo.title = it.optString("title")
                    payChannels.orderInfo.iconUrl = it.optString("icon_url")
                    payChannels.orderInfo.needPwd = it.optString("need_pwd")
                }
                // A saved pre-selected 'wx' or 'alipay' overrides the cached pay_channels with a
                // fixed two-entry order. Any other saved value, or none, uses the cached
                // default_pay_channel and pay_channels. Example: with 'alipay' saved and cached
                // pay_channels ['wx', 'balance'], tradeNo is alipay, payTypes becomes [alipay,
                // wx], and balance is not offered.
                val preTradeNo = EventUtils.get("tt_cj_pay_aggregate_payment_pre_selected_payment")
                if (preTradeNo == "wx") {
                    payChannels.tradeNo = "wx"
                    payChannels.payTypes.add("wx")
                    payChannels.payTypes.add("alipay")
                } else if (preTradeNo == "alipay") {
                    payChannels.tradeNo = "alipay"
                    payChannels.payTypes.add("alipay")
                    payChannels.payTypes.add("wx")
                } else {
                    parseDefaultPayChannels(payTypeObj, payChannels)
                }
                // errorCode comes from the cached show_channel_num in every branch, including the
                // fixed two-entry ones.
                payChannels.errorCode = payTypeObj.optInt("show_channel_num")
                true
            } catch (ignored: JSONException) {
                false
            }
        }

        /**
         * Builds a CashDeskInfo only from values that parsePayInfo saved through EventUtils during
         * aggregate payment, with no network response. Only payChannels and confirmConfig are
         * filled; every other section keeps its constructed value.
         */
        @JvmStatic
        fun loadCachedPayInfo(): CashDeskInfo {
            val payHelperResponse = CashDeskInfo()
            val payTypeCache = EventUtils.get("tt_cj_pay_aggregate_payment_pay_type_info")
            val confirmConfigCache = EventUtils.get("tt_cj_pay_aggregate_payment_cashdesk_show_conf")
            val payChannels = payHelperResponse.payChannels
            // TextUtils.isEmpty is true for null, so the !! below only runs on a non-empty string.
            // Both a missing cache and a cache that is not a JSON object end in
            // applyDefaultPayChannels.
            if (!TextUtils.isEmpty(payTypeCache)) {
                if (!parseCachedPayTypeInfo(payTypeCache!!, payChannels)) {
                    applyDefaultPayChannels(payChannels)
                }
            } else {
                applyDefaultPayChannels(payChannels)
            }
            val confirmConfig = payHelperResponse.confirmConfig
            if (!TextUtils.isEmpty(confirmConfigCache)) {
                // The outer catch covers a cached value that is not a JSON object and falls back
                // to setDefaultConfirmConfig. The inner catch covers only the theme, so a bad
                // theme keeps the other cached fields while the theme stays as constructed.
                try {
                    val confirmConfigObj = JSONObject(confirmConfigCache!!)
                    confirmConfig.confirmBtnDesc = confirmConfigObj.optString("confirm_btn_desc")
                    confirmConfig.whetherShowLeftTime = confirmConfigObj.optBoolean("whether_show_left_time")
                    confirmConfig.leftTime = confirmConfigObj.optLong("left_time")
                    confirmConfig.showStyle = confirmConfigObj.optInt("show_style")
                    val themeStr = confirmConfigObj.optString("theme")
                    if (!TextUtils.isEmpty(themeStr)) {
                        try {
                            val themeObj = JSONObject(themeStr)
                            confirmConfig.theme.buttonColor = themeObj.optString("button_color")
                            confirmConfig.theme.fontColor = themeObj.optString("font_color")
                            confirmConfig.theme.buttonShape = themeObj.optString("button_shape")
                            confirmConfig.theme.amountColor = themeObj.optString("amount_color")
                            confirmConfig.theme.payTypeMsgColor = themeObj.optString("pay_type_msg_color")
                            confirmConfig.theme.payTypeMarkStyle = themeObj.optString("pay_type_mark_style")
                            confirmConfig.theme.payTypeMarkColor = themeObj.optString("pay_type_mark_color")
                            confirmConfig.theme.payTypeMarkShape = themeObj.optString("pay_type_mark_shape")
                            confirmConfig.theme.tradeNameColor = themeObj.optString("trade_name_color")
                        } catch (ignored: JSONException) {
                        }
                    }
                } catch (ignored: JSONException) {
                    setDefaultConfirmConfig(confirmConfig)
                }
            } else {
                setDefaultConfirmConfig(confirmConfig)
            }
            // The returned object is always new, and nothing in this path writes to CashierManager
            // or EventUtils.
            return payHelperResponse
        }

    }
}
