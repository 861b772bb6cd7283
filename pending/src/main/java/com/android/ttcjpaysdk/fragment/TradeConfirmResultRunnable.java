package com.android.ttcjpaysdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.LoginInfo;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayVerifiedRealNameActivity;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.android.ttcjpaysdk.thirdparty.PayResultReporter;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.EventUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the UI thread and dispatches on the result code in tradeResult.orderNo. Only CD0000
 * reports a successful check ("1"). Every other branch increments failCount.
 */
final class TradeConfirmResultRunnable implements Runnable {
    final PwdVerifyFragment fragment;
    final String pwd;
    final String payType;

    TradeConfirmResultRunnable(PwdVerifyFragment fragment, String pwd, String payType) {
        this.fragment = fragment;
        this.pwd = pwd;
        this.payType = payType;
    }

    @Override
    public final void run() {
        // Success. Only "wx" and "alipay" hand off to an external pay SDK. "balance" and
        // "quickpay" move the host to progress step 3. Any other type just stops the spinner.
        if("CD0000".equals(this.fragment.tradeResult.orderNo)) {
            ((CashierCallback)this.fragment.getActivity()).setToken(this.pwd);
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckResult("1", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("1");
            if(!"wx".equals(this.payType) && !"alipay".equals(this.payType)) {
                if(!"balance".equals(this.payType) && !"quickpay".equals(this.payType)) {
                    if(this.fragment.loadingView != null) {
                        this.fragment.loadingView.setVisibility(8);
                    }

                    if(this.fragment.backButton != null) {
                        this.fragment.backButton.setVisibility(0);
                    }
                } else {
                    CashierCallback callback = (CashierCallback)this.fragment.getActivity();
                    callback.switchPage(-1, 3, PwdVerifyFragment.isNoPwdPayType(), true);
                }
            } else {
                if(this.fragment.loadingView != null) {
                    this.fragment.loadingView.setVisibility(8);
                }

                if(this.fragment.backButton != null) {
                    this.fragment.backButton.setVisibility(0);
                }

                LoginInfo cardInfo = this.fragment.tradeResult.cardInfo;
                // Needs channel_data with a pay_param object. A JSONException skips the launch,
                // but the result view is still reset below.
                if(cardInfo != null && !TextUtils.isEmpty(cardInfo.channel_data) && this.fragment.getActivity() != null) {
                    try {
                        JSONObject payParam = (new JSONObject(cardInfo.channel_data)).optJSONObject("pay_param");
                        if(payParam != null) {
                            int payWay;
                            JSONObject payRequest;
                            if("wx".equals(this.payType)) {
                                String appId = payParam.optString("appid");
                                if(!TextUtils.isEmpty(appId)) {
                                    IWXAPI wxApi = WXAPIFactory.createWXAPI(this.fragment.getActivity().getApplicationContext(), appId, true);
                                    // If the app behind WXAPIFactory is missing, the user gets a
                                    // toast and no pay call is made.
                                    if(wxApi != null && wxApi.isWXAppInstalled()) {
                                        // An MWEB channel with a url opens the H5 page instead of
                                        // calling the SDK.
                                        if("MWEB".equals(cardInfo.channel_pay_type) && !TextUtils.isEmpty(payParam.optString("url"))) {
                                            H5Activity.open(this.fragment.getActivity(), payParam);
                                            this.fragment.launchThirdPartyPay(true);
                                        } else {
                                            payRequest = new JSONObject();
                                            JSONObject data = new JSONObject();
                                            data.put("sdk_info", payParam);
                                            // pay_way is 1 when the host merchant id is "wx" and 2
                                            // otherwise.
                                            if("wx".equals(((CashierCallback)this.fragment.getActivity()).getSelectedPayType())) {
                                                payWay = 1;
                                            } else {
                                                payWay = 2;
                                            }

                                            data.put("pay_way", payWay);
                                            payRequest.put("data", data);
                                            (new PayResultReporter(this.fragment.context, "10000", appId, payRequest, null)).report();
                                            this.fragment.launchThirdPartyPay(true);
                                        }
                                    } else {
                                        DisplayUtils.showToast(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(2131569757), 0);
                                    }
                                }
                            } else if("alipay".equals(this.payType)) {
                                payRequest = new JSONObject();
                                JSONObject data = new JSONObject();
                                String appId = payParam.optString("appid");
                                data.put("sdk_info", payParam);
                                if("wx".equals(((CashierCallback)this.fragment.getActivity()).getSelectedPayType())) {
                                    payWay = 1;
                                } else {
                                    payWay = 2;
                                }

                                data.put("pay_way", payWay);
                                payRequest.put("data", data);
                                (new PayResultReporter(this.fragment.context, "10000", appId, payRequest, null)).report();
                                this.fragment.launchThirdPartyPay(true);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            this.fragment.showTradeResult(false, "", false);
            if(this.fragment.getActivity() != null && this.fragment.getActivity() instanceof CashierCallback) {
                // Remembers the merchant id as the pre-selected payment for next time.
                EventUtils.save("tt_cj_pay_aggregate_payment_pre_selected_payment", ((CashierCallback)this.fragment.getActivity()).getSelectedPayType());
            }
        } else if(this.fragment.tradeResult.extra != null && "1".equals(this.fragment.tradeResult.extra.code)) {
            this.fragment.setLoading(false);
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckImp(this.fragment.failCount);
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
            this.fragment.showTradeResult(true, "", false);
            if(this.fragment.getActivity() != null && this.fragment.getActivity() instanceof CashierCallback && this.fragment.tradeResult.extra != null) {
                if(this.fragment.getActivity() == null) {
                    return;
                }

                if("4".equals(this.fragment.tradeResult.extra.type)) {
                    if(!TextUtils.isEmpty(this.fragment.tradeResult.extra.text) && this.fragment.errorText != null) {
                        this.fragment.errorText.setText(this.fragment.tradeResult.extra.text);
                        this.fragment.errorText.setVisibility(0);
                        return;
                    }
                } else {
                    ((CashierCallback)this.fragment.getActivity()).setListener(this.fragment.tradeResult.extra);
                }

                return;
            }
        } else if("MT1001".equals(this.fragment.tradeResult.orderNo)) {
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckImp(this.fragment.failCount);
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
            String message = "";
            // The status is formatted into the message only when positive. Otherwise an empty
            // message leaves just the reset.
            if(this.fragment.tradeResult.status > 0) {
                if("en".equals(CashierManager.getInstance().language)) {
                    if(this.fragment.getActivity() != null) {
                        message = this.fragment.getActivity().getResources().getString(2131569609, new Object[]{Integer.valueOf(this.fragment.tradeResult.status)});
                    }
                } else if(this.fragment.getActivity() != null) {
                    message = this.fragment.getActivity().getResources().getString(2131569609, new Object[]{Integer.valueOf(this.fragment.tradeResult.status)});
                }
            }

            this.fragment.showTradeResult(true, message, false);
        } else if("MT1002".equals(this.fragment.tradeResult.orderNo)) {
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckImp(this.fragment.failCount);
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
            String message = "";
            // A server message takes priority over the numeric code. For example, code 30 in
            // English gives prefix + " 30 seconds " + suffix.
            if(!TextUtils.isEmpty(this.fragment.tradeResult.message)) {
                StringBuilder builder;
                if(TTCJPayUtils.getInstance() != null && "en".equals(CashierManager.getInstance().language)) {
                    if(this.fragment.getActivity() != null) {
                        builder = new StringBuilder();
                        builder.append(this.fragment.getActivity().getResources().getString(2131569606));
                        builder.append(" ");
                        builder.append(this.fragment.tradeResult.message);
                        builder.append(" ");
                        builder.append(this.fragment.getActivity().getResources().getString(2131569607));
                        message = builder.toString();
                    }
                } else if(this.fragment.getActivity() != null) {
                    builder = new StringBuilder();
                    builder.append(this.fragment.getActivity().getResources().getString(2131569606));
                    builder.append(this.fragment.tradeResult.message);
                    builder.append(this.fragment.getActivity().getResources().getString(2131569607));
                    message = builder.toString();
                }
            } else if(this.fragment.tradeResult.code > 0) {
                StringBuilder builder;
                if(TTCJPayUtils.getInstance() != null && "en".equals(CashierManager.getInstance().language)) {
                    if(this.fragment.getActivity() != null) {
                        builder = new StringBuilder();
                        builder.append(this.fragment.getActivity().getResources().getString(2131569606));
                        builder.append(" ");
                        builder.append(this.fragment.tradeResult.code);
                        builder.append(" seconds ");
                        builder.append(this.fragment.getActivity().getResources().getString(2131569607));
                        message = builder.toString();
                    }
                } else if(this.fragment.getActivity() != null) {
                    builder = new StringBuilder();
                    builder.append(this.fragment.getActivity().getResources().getString(2131569606));
                    builder.append(this.fragment.tradeResult.code);
                    builder.append("秒");
                    builder.append(this.fragment.getActivity().getResources().getString(2131569607));
                    message = builder.toString();
                }
            }

            this.fragment.showTradeResult(true, message, false);
        } else if("CD0002".equals(this.fragment.tradeResult.orderNo)) {
            String methodName;
            // The method name comes from the order for "quickpay" and from tradeResult.timestamp
            // for "balance". It is empty otherwise.
            if("quickpay".equals(this.payType)) {
                if(((CashierCallback)this.fragment.getActivity()).getCurrentOrder() != null) {
                    CartItem order = ((CashierCallback)this.fragment.getActivity()).getCurrentOrder();
                    if(order != null && !TextUtils.isEmpty(order.methodName)) {
                        methodName = order.methodName;
                    } else {
                        methodName = "";
                    }
                } else {
                    methodName = "";
                }
            } else if("balance".equals(this.payType)) {
                methodName = this.fragment.tradeResult.timestamp;
            } else {
                methodName = "";
            }

            ((CashierCallback)this.fragment.getActivity()).setPhoneNumber(methodName);
            ((CashierCallback)this.fragment.getActivity()).setToken(this.pwd);
            ((CashierCallback)this.fragment.getActivity()).setExtraParam(this.fragment.tradeResult.uid);
            ((CashierCallback)this.fragment.getActivity()).switchPage(-1, 4, true);
            if(this.fragment.loadingLayout != null) {
                // The view reset waits 300ms so it lands after the host has switched to step 4.
                this.fragment.loadingLayout.postDelayed(new DelayedResultRunnable(this.fragment, true, "", false), 300L);
            }

            ++this.fragment.failCount;
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
        } else if("CD0001".equals(this.fragment.tradeResult.orderNo)) {
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
            this.fragment.showTradeResult(true, "", false);
            // Ends the cashier with result code 108 and broadcasts finish.
            CashierManager.getInstance().setPayResultCode(108).callPayCallback();
            PayCommonUtils.sendFinishBroadcasts(this.fragment.getActivity());
        } else if("CD2104".equals(this.fragment.tradeResult.orderNo)) {
            ((CashierCallback)this.fragment.getActivity()).setToken(this.pwd);
            // The H5 page opens only when declive_url is configured. The view resets either way.
            if(CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.config != null && !TextUtils.isEmpty(CashierManager.checkoutResponse.config.declive_url)) {
                Intent intent = H5Activity.buildIntent(this.fragment.getActivity(), CashierManager.checkoutResponse.config.declive_url, "");
                ActivityLauncher.launch(this.fragment.getActivity(), intent);
                PayCommonUtils.applyActivityTransition(this.fragment.getActivity());
            }

            this.fragment.showTradeResult(true, "", false);
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
        } else if("TS6001".equals(this.fragment.tradeResult.orderNo)) {
            this.fragment.setLoading(false);
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckImp(this.fragment.failCount);
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
            // In card-updating mode it returns 113 with the pay result info to the caller, then
            // resets the view after 300ms.
            if(CashierManager.getInstance().isCardNoUpdating) {
                if(this.fragment.getActivity() == null || this.fragment.loadingLayout == null) {
                    return;
                }

                CashierManager.getInstance().setPayResultCode(113).setReturnUrl(PayCommonUtils.getPayResultInfo(this.fragment.getActivity())).callPayCallback();
                this.fragment.loadingLayout.postDelayed(new ShowSuccessRunnable(this.fragment), 300L);
            } else {
                this.fragment.showTradeResult(true, "", false);
                if(this.fragment.getActivity() != null && this.fragment.getActivity() instanceof CashierCallback) {
                    ((CashierCallback)this.fragment.getActivity()).setTimeout(2);
                    return;
                }
            }
        } else if("CH_SUB_3009".equals(this.fragment.tradeResult.orderNo)) {
            String title = this.fragment.getResources().getString(2131569569);
            String leftText = this.fragment.getResources().getString(2131569527);
            String rightText = this.fragment.getResources().getString(2131569568);
            View.OnClickListener leftListener = new CloseDialogClickListener(this.fragment);
            View.OnClickListener rightListener = new CallServiceClickListener(this.fragment);
            // Kept on the fragment so onDestroyView can dismiss it and the click listeners can
            // reach it.
            this.fragment.dialog = PayCommonUtils.createCommonDialog(this.fragment.getActivity(), title, "", leftText, rightText, null, leftListener, rightListener, null, 0, 0, this.fragment.getResources().getColor(2131626244), false, this.fragment.getResources().getColor(2131626244), false, this.fragment.getResources().getColor(2131626244), false, 2131493229);
            this.fragment.dialog.show();
            if(this.fragment.loadingLayout != null) {
                this.fragment.loadingLayout.postDelayed(new DelayedResultRunnable(this.fragment, true, "", false), 300L);
            }

            // These dialog branches increment failCount but send no result or timing events.
            ++this.fragment.failCount;
        } else if("CH_SUB_0074".equals(this.fragment.tradeResult.orderNo)) {
            String title = this.fragment.getResources().getString(2131569571);
            String leftText = this.fragment.getResources().getString(2131569527);
            String rightText = this.fragment.getResources().getString(2131569570);
            View.OnClickListener leftListener = new DismissDialogClickListener(this.fragment);
            View.OnClickListener rightListener = new OnlineServiceClickListener(this.fragment);
            this.fragment.dialog = PayCommonUtils.createCommonDialog(this.fragment.getActivity(), title, "", leftText, rightText, null, leftListener, rightListener, null, 0, 0, this.fragment.getResources().getColor(2131626244), false, this.fragment.getResources().getColor(2131626244), false, this.fragment.getResources().getColor(2131626244), false, 2131493229);
            this.fragment.dialog.show();
            if(this.fragment.loadingLayout != null) {
                this.fragment.loadingLayout.postDelayed(new DelayedResultRunnable(this.fragment, true, "", false), 300L);
            }

            ++this.fragment.failCount;
        } else if("CH_SUB_0075".equals(this.fragment.tradeResult.orderNo)) {
            CartItem order = ((CashierCallback)this.fragment.getActivity()).getCurrentOrder();
            String cardNo = null;
            String payMethod = null;
            if(order != null) {
                payMethod = order.payMethod;
            }

            if(order != null) {
                cardNo = order.cardNo;
            }

            Activity activity = this.fragment.getActivity();
            String realName = CashierManager.checkoutResponse.config.m_name;
            String pwd = this.pwd;
            String payType = this.payType;
            // Passes the real name from config plus the current pay type, password, method and
            // card number to the verification activity.
            Intent intent = new Intent(activity, TTCJPayVerifiedRealNameActivity.class);
            intent.putExtra("tt_cj_pay_verified_real_name", realName);
            intent.putExtra("tt_cj_pay_verified_real_name_pay_type", payType);
            intent.putExtra("tt_cj_pay_verified_real_name_pwd", pwd);
            intent.putExtra("tt_cj_pay_verified_real_name_payment_method", payMethod);
            intent.putExtra("tt_cj_pay_verified_real_name_card_no", cardNo);
            ActivityLauncher.launch(this.fragment.getActivity(), intent);
            PayCommonUtils.applyActivityTransition(this.fragment.getActivity());
            if(this.fragment.loadingLayout != null) {
                this.fragment.loadingLayout.postDelayed(new DelayedResultRunnable(this.fragment, true, "", false), 300L);
            }

            ++this.fragment.failCount;
        } else if("CD4001".equals(this.fragment.tradeResult.orderNo)) {
            if(!TextUtils.isEmpty(this.fragment.tradeResult.appId)) {
                // Marks the redirect so a later CloseEvent finishes with code 115. With no URL,
                // the user gets a toast with tradeResult.merchantId.
                this.fragment.pendingRedirect = true;
                String url = Uri.parse(this.fragment.tradeResult.appId).buildUpon().toString();
                Intent intent = H5Activity.buildIntent(this.fragment.getActivity(), url, "", true, "0");
                Activity activity = this.fragment.getActivity();
                IntentHook.hook(intent);
                activity.startActivity(intent);
                PayCommonUtils.applyActivityTransition(this.fragment.getActivity());
            } else {
                DisplayUtils.showToast(this.fragment.context, this.fragment.tradeResult.merchantId, 0);
            }
        } else {
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckImp(this.fragment.failCount);
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
            // Unknown codes show tradeResult.merchantId as a toast.
            this.fragment.showTradeResult(true, this.fragment.tradeResult.merchantId, true);
        }

    }
}
