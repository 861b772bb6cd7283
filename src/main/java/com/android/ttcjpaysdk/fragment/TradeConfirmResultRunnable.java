/*
 * Handles a trade_confirm result for one of three confirm pages. The constructor used decides
 * which fragment field is set, and run() dispatches on that. Each branch updates its page, sends
 * analytics and may switch pages through CashierCallback, start another activity, post an
 * EventBus2 event, or set a CashierManager pay result code and call the pay callback. The wx and
 * alipay success paths share one request shape: pay_param from channel_data becomes data.sdk_info
 * with a pay_way and is started through PayResultReporter.
 */
package com.android.ttcjpaysdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.event.EventBus2;
import com.android.ttcjpaysdk.events.ModeEvent;
import com.android.ttcjpaysdk.events.PayloadEvent;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.CashDeskData;
import com.android.ttcjpaysdk.model.LoginInfo;
import com.android.ttcjpaysdk.thirdparty.PayResultReporter;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayFullScreenSMSVerificationActivity;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayVerifiedRealNameActivity;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.EventUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.web.H5Activity;
import com.android.ttcjpaysdk.web.H5IntentLauncherOverloads;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the UI thread with the parsed trade_confirm result of the page that sent it: the
 * password page (dispatches on the result code in tradeResult.orderNo; only CD0000 reports a
 * successful check ("1"), every other branch increments failCount), the half-screen SMS page
 * (branches on the code, but button info with status "1" wins over any failure code) or the
 * real-name page (branches are checked in order and the first match returns).
 */
final class TradeConfirmResultRunnable implements Runnable {
    /**
     * Exactly one of fragment, smsFragment and realNameFragment is non-null, set by the matching
     * constructor. pwd is set only for the password page.
     */
    final PwdVerifyFragment fragment;
    final String pwd;
    final String payType;
    final CashierSmsCheckFragment smsFragment;
    final RealNameVerifyFragment realNameFragment;
    /**
     * Parsed result for the real-name page only; the other two pages read their fragment's own
     * response field.
     */
    final CashDeskData data;

    /**
     * Password page. The result is read from fragment.tradeResult when run() executes, not when
     * the runnable is constructed.
     */
    TradeConfirmResultRunnable(PwdVerifyFragment fragment, String pwd, String payType) {
        this.fragment = fragment;
        this.pwd = pwd;
        this.payType = payType;
        this.smsFragment = null;
        this.realNameFragment = null;
        this.data = null;
    }

    /**
     * SMS page. The result is read from smsFragment.tradeConfirmResponse, and no password is kept.
     */
    TradeConfirmResultRunnable(CashierSmsCheckFragment smsFragment, String payType) {
        fragment = null;
        pwd = null;
        this.smsFragment = smsFragment;
        this.payType = payType;
        realNameFragment = null;
        data = null;
    }

    /**
     * Real-name page. The result is passed in as data, together with the pay type.
     */
    TradeConfirmResultRunnable(RealNameVerifyFragment fragment, CashDeskData data, String payType) {
        this.fragment = null;
        this.pwd = null;
        this.smsFragment = null;
        this.realNameFragment = fragment;
        this.data = data;
        this.payType = payType;
    }

    @Override
    public final void run() {
        // The SMS field is checked before the real-name field, and the password branch below runs
        // only when both are null.
        if (smsFragment != null) {
            runSmsCheck();
            return;
        }
        if (realNameFragment != null) {
            runRealName();
            return;
        }
        // CD0000 means the password was accepted. The token is stored, failCount still grows, and
        // the result is reported as "1" with failCount - 1; for example, success on the first try
        // moves failCount from 1 to 2 and reports 1.
        if("CD0000".equals(this.fragment.tradeResult.orderNo)) {
            ((CashierCallback)this.fragment.getActivity()).setToken(this.pwd);
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckResult("1", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("1");
            // wx and alipay hand off to the third-party flow. balance and quickpay switch to page
            // 3 with the no-password flag. Any other pay type only restores the loading view and
            // back button.
            if(!"wx".equals(this.payType) && !"alipay".equals(this.payType)) {
                if(!"balance".equals(this.payType) && !"quickpay".equals(this.payType)) {
                    if(this.fragment.loadingView != null) {
                        this.fragment.loadingView.setVisibility(View.GONE);
                    }

                    if(this.fragment.backButton != null) {
                        this.fragment.backButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    CashierCallback callback = (CashierCallback)this.fragment.getActivity();
                    callback.switchPage(-1, 3, PwdVerifyFragment.isNoPwdPayType(), true);
                }
            } else {
                if(this.fragment.loadingView != null) {
                    this.fragment.loadingView.setVisibility(View.GONE);
                }

                if(this.fragment.backButton != null) {
                    this.fragment.backButton.setVisibility(View.VISIBLE);
                }

                // The third-party launch needs non-empty channel_data containing a pay_param
                // object and an attached activity; otherwise only the restored views remain.
                LoginInfo cardInfo = this.fragment.tradeResult.cardInfo;
                if(cardInfo != null && !TextUtils.isEmpty(cardInfo.channel_data) && this.fragment.getActivity() != null) {
                    // Any JSONException from parsing or building is swallowed, so malformed
                    // channel_data leaves only the restored views.
                    try {
                        JSONObject payParam = (new JSONObject(cardInfo.channel_data)).optJSONObject("pay_param");
                        if(payParam != null) {
                            int payWay;
                            JSONObject payRequest;
                            if("wx".equals(this.payType)) {
                                String appId = payParam.optString("appid");
                                // wx needs a non-empty appid and an installed app, as reported by
                                // the IWXAPI from WXAPIFactory. If the app is missing, a toast is
                                // shown and launchThirdPartyPay is not called.
                                if(!TextUtils.isEmpty(appId)) {
                                    IWXAPI wxApi = WXAPIFactory.createWXAPI(this.fragment.getActivity().getApplicationContext(), appId, true);
                                    if(wxApi != null && wxApi.isWXAppInstalled()) {
                                        // channel_pay_type MWEB with a non-empty url opens
                                        // pay_param in H5Activity instead of building the SDK
                                        // request.
                                        if("MWEB".equals(cardInfo.channel_pay_type) && !TextUtils.isEmpty(payParam.optString("url"))) {
                                            H5Activity.open(this.fragment.getActivity(), payParam);
                                            this.fragment.launchThirdPartyPay(true);
                                        } else {
                                            // Request shape: data holds sdk_info = pay_param and
                                            // pay_way. pay_way is 1 when the host's selected pay
                                            // type is wx and 2 otherwise; for example, payType wx
                                            // with wx selected gives pay_way 1. The request is
                                            // started with code "10000" and the appid.
                                            payRequest = new JSONObject();
                                            JSONObject data = new JSONObject();
                                            data.put("sdk_info", payParam);
                                            if("wx".equals(((CashierCallback)this.fragment.getActivity()).getSelectedPayType())) {
                                                payWay = 1;
                                            } else {
                                                payWay = 2;
                                            }

                                            data.put("pay_way", payWay);
                                            payRequest.put("data", data);
                                            (new PayResultReporter(this.fragment.context, "10000", appId, payRequest, null)).start();
                                            this.fragment.launchThirdPartyPay(true);
                                        }
                                    } else {
                                        DisplayUtils.showToast(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(2131569757), 0);
                                    }
                                }
                            } else if("alipay".equals(this.payType)) {
                                // alipay skips the appid and install checks, so the appid passed
                                // on may be empty. pay_way comes from the host's selected pay type
                                // in the same way.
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
                                (new PayResultReporter(this.fragment.context, "10000", appId, payRequest, null)).start();
                                this.fragment.launchThirdPartyPay(true);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            // resetLoading false clears the input without reverting the loading view, which the
            // branches above already handled per pay type.
            this.fragment.showTradeResult(false, "", false);
            if(this.fragment.getActivity() != null && this.fragment.getActivity() instanceof CashierCallback) {
                // Saves the selected pay type as the pre-selected payment for later use.
                EventUtils.put("tt_cj_pay_aggregate_payment_pre_selected_payment", ((CashierCallback)this.fragment.getActivity()).getSelectedPayType());
            }
        } else if(this.fragment.tradeResult.extra != null && "1".equals(this.fragment.tradeResult.extra.buttonStatus)) {
            // Button info with status "1" is checked after CD0000 but before every other code, so
            // it overrides MT1001, CD0002 and the rest. Loading is cleared, the failure is counted
            // and reported, and the page is reset first.
            this.fragment.setLoading(false);
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckImp(this.fragment.failCount);
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
            this.fragment.showTradeResult(true, "", false);
            // buttonType "4" shows a non-empty pageDesc inline; an empty pageDesc does nothing
            // more. Any other type passes the extra to CashierCallback.setListener.
            if(this.fragment.getActivity() != null && this.fragment.getActivity() instanceof CashierCallback && this.fragment.tradeResult.extra != null) {
                if(this.fragment.getActivity() == null) {
                    return;
                }

                if("4".equals(this.fragment.tradeResult.extra.buttonType)) {
                    if(!TextUtils.isEmpty(this.fragment.tradeResult.extra.pageDesc) && this.fragment.errorText != null) {
                        this.fragment.errorText.setText(this.fragment.tradeResult.extra.pageDesc);
                        this.fragment.errorText.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    ((CashierCallback)this.fragment.getActivity()).setListener(this.fragment.tradeResult.extra);
                }

                return;
            }
        } else if("MT1001".equals(this.fragment.tradeResult.orderNo)) {
            // MT1001 counts and reports a failure. Only a positive status produces a message,
            // formatted from one resource with status as its single argument; for example, status
            // 2 formats with 2.
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckImp(this.fragment.failCount);
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
            String message = "";
            if(this.fragment.tradeResult.status > 0) {
                if("en".equals(CashierManager.getInstance().language)) {
                    if(this.fragment.getActivity() != null) {
                        message = this.fragment.getActivity().getResources().getString(2131569609, new Object[]{Integer.valueOf(this.fragment.tradeResult.status)});
                    }
                } else if(this.fragment.getActivity() != null) {
                    message = this.fragment.getActivity().getResources().getString(2131569609, new Object[]{Integer.valueOf(this.fragment.tradeResult.status)});
                }
            }

            // With status 0 or below the message stays empty, so the page resets and shows no
            // text.
            this.fragment.showTradeResult(true, message, false);
        } else if("MT1002".equals(this.fragment.tradeResult.orderNo)) {
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckImp(this.fragment.failCount);
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
            // MT1002 builds prefix + middle + suffix from two resources. A non-empty
            // tradeResult.message is the middle; otherwise a positive code is the middle, followed
            // by a seconds unit.
            String message = "";
            if(!TextUtils.isEmpty(this.fragment.tradeResult.message)) {
                StringBuilder builder;
                if(CashierManager.getInstance() != null && "en".equals(CashierManager.getInstance().language)) {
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
                if(CashierManager.getInstance() != null && "en".equals(CashierManager.getInstance().language)) {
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
            // CD0002: the phone number is the current order's mobile for quickpay,
            // tradeResult.timestamp for balance, and empty otherwise. A missing order or mobile
            // also gives an empty value.
            String methodName;
            if("quickpay".equals(this.payType)) {
                if(((CashierCallback)this.fragment.getActivity()).getCurrentOrder() != null) {
                    CartItem order = ((CashierCallback)this.fragment.getActivity()).getCurrentOrder();
                    if(order != null && !TextUtils.isEmpty(order.mobile)) {
                        methodName = order.mobile;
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
            // Token, uid and page 4 are set first; the page resets 300 ms later through the
            // loading layout.
            if(this.fragment.loadingLayout != null) {
                this.fragment.loadingLayout.postDelayed(new DelayedResultRunnable(this.fragment, true, "", false), 300L);
            }

            // Counted as a failure with result and timing reports, but without an impression
            // report.
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
        } else if("CD0001".equals(this.fragment.tradeResult.orderNo)) {
            // CD0001 counts a failure, resets the page, ends the pay flow with code 108 and sends
            // finish broadcasts.
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
            this.fragment.showTradeResult(true, "", false);
            CashierManager.getInstance().setPayResultCode(108).callPayCallback();
            PayCommonUtils.sendFinishBroadcasts(this.fragment.getActivity());
        } else if("CD2104".equals(this.fragment.tradeResult.orderNo)) {
            ((CashierCallback)this.fragment.getActivity()).setToken(this.pwd);
            // CD2104: the token is stored, declive_url is opened in H5Activity only when present,
            // and the page is reset and the failure counted either way.
            if(CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.userInfo != null && !TextUtils.isEmpty(CashierManager.checkoutResponse.userInfo.declive_url)) {
                Intent intent = H5Activity.createIntent(this.fragment.getActivity(), CashierManager.checkoutResponse.userInfo.declive_url, "");
                H5IntentLauncherOverloads.startActivity(this.fragment.getActivity(), intent);
                PayCommonUtils.applyActivityTransition(this.fragment.getActivity());
            }

            this.fragment.showTradeResult(true, "", false);
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
        } else if("TS6001".equals(this.fragment.tradeResult.orderNo)) {
            // TS6001 clears loading and counts and reports a failure before splitting on the
            // card-number flow.
            this.fragment.setLoading(false);
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckImp(this.fragment.failCount);
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
            // In the card-number flow the pay flow ends with 113 and result info, and the page
            // resets 300 ms later; with no activity or loading layout nothing more happens.
            // Otherwise the page resets now and setTimeout(2) is called.
            if(CashierManager.getInstance().isCardNoUpdating) {
                if(this.fragment.getActivity() == null || this.fragment.loadingLayout == null) {
                    return;
                }

                CashierManager.getInstance().setPayResultCode(113).setResultCallBackInfo(PayCommonUtils.getPayResultInfo(this.fragment.getActivity())).callPayCallback();
                this.fragment.loadingLayout.postDelayed(new ShowSuccessRunnable(this.fragment), 300L);
            } else {
                this.fragment.showTradeResult(true, "", false);
                if(this.fragment.getActivity() != null && this.fragment.getActivity() instanceof CashierCallback) {
                    ((CashierCallback)this.fragment.getActivity()).setTimeout(2);
                    return;
                }
            }
        } else if("CH_SUB_3009".equals(this.fragment.tradeResult.orderNo)) {
            // CH_SUB_3009 shows a two-button dialog stored in fragment.dialog: the left button
            // closes it, and the right one opens the service page with service=121. The page
            // resets 300 ms later.
            String title = this.fragment.getResources().getString(2131569569);
            String leftText = this.fragment.getResources().getString(2131569527);
            String rightText = this.fragment.getResources().getString(2131569568);
            View.OnClickListener leftListener = new CloseDialogClickListener(this.fragment);
            View.OnClickListener rightListener = new CallServiceClickListener(this.fragment);
            this.fragment.dialog = PayCommonUtils.createCommonDialog(this.fragment.getActivity(), title, "", leftText, rightText, null, leftListener, rightListener, null, 0, 0, this.fragment.getResources().getColor(2131626244), false, this.fragment.getResources().getColor(2131626244), false, this.fragment.getResources().getColor(2131626244), false, 2131493229);
            this.fragment.dialog.show();
            if(this.fragment.loadingLayout != null) {
                this.fragment.loadingLayout.postDelayed(new DelayedResultRunnable(this.fragment, true, "", false), 300L);
            }

            // Only failCount changes here; no result, impression or timing report is sent.
            ++this.fragment.failCount;
        } else if("CH_SUB_0074".equals(this.fragment.tradeResult.orderNo)) {
            // CH_SUB_0074 has the same shape as CH_SUB_3009, but with its own strings and the
            // online-service listener that uses service=120.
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
            // CH_SUB_0075 opens the real-name activity with m_name from userInfo, the pay type,
            // the password, and the current order's payment type and card number. A missing order
            // or userInfo leaves those extras null.
            CartItem order = ((CashierCallback)this.fragment.getActivity()).getCurrentOrder();
            String cardNo = null;
            String payMethod = null;
            if(order != null) {
                payMethod = order.paymentType;
            }

            if(order != null) {
                cardNo = order.cardNo;
            }

            Activity activity = this.fragment.getActivity();
            String realName = CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.userInfo != null ? CashierManager.checkoutResponse.userInfo.m_name : null;
            String pwd = this.pwd;
            String payType = this.payType;
            Intent intent = new Intent(activity, TTCJPayVerifiedRealNameActivity.class);
            intent.putExtra("tt_cj_pay_verified_real_name", realName);
            intent.putExtra("tt_cj_pay_verified_real_name_pay_type", payType);
            intent.putExtra("tt_cj_pay_verified_real_name_pwd", pwd);
            intent.putExtra("tt_cj_pay_verified_real_name_payment_method", payMethod);
            intent.putExtra("tt_cj_pay_verified_real_name_card_no", cardNo);
            H5IntentLauncherOverloads.startActivity(this.fragment.getActivity(), intent);
            PayCommonUtils.applyActivityTransition(this.fragment.getActivity());
            // The page resets 300 ms later and only failCount changes.
            if(this.fragment.loadingLayout != null) {
                this.fragment.loadingLayout.postDelayed(new DelayedResultRunnable(this.fragment, true, "", false), 300L);
            }

            ++this.fragment.failCount;
        } else if("CD4001".equals(this.fragment.tradeResult.orderNo)) {
            // CD4001 with a non-empty appId opens it as a URL and sets pendingRedirect, so a later
            // CloseEvent ends the flow with code 115. With an empty appId, merchantId is toasted
            // instead. failCount is unchanged either way.
            if(!TextUtils.isEmpty(this.fragment.tradeResult.appId)) {
                this.fragment.pendingRedirect = true;
                String url = Uri.parse(this.fragment.tradeResult.appId).buildUpon().toString();
                Intent intent = H5Activity.createIntent(this.fragment.getActivity(), url, "", true, "0");
                Activity activity = this.fragment.getActivity();
                IntentHook.onStartActivity(intent);
                activity.startActivity(intent);
                PayCommonUtils.applyActivityTransition(this.fragment.getActivity());
            } else {
                DisplayUtils.showToast(this.fragment.context, this.fragment.tradeResult.merchantId, 0);
            }
        } else {
            // Any other code counts and reports a failure and toasts merchantId.
            ++this.fragment.failCount;
            this.fragment.reportPwdCheckImp(this.fragment.failCount);
            this.fragment.reportPwdCheckResult("0", this.fragment.failCount - 1);
            this.fragment.reportConfirmTime("0");
            this.fragment.showTradeResult(true, this.fragment.tradeResult.merchantId, true);
        }

    }

    /**
     * SMS page variant. Failures are reported through reportSmsCheckNext, reportConfirmTime and
     * reportHalfScreenResult, and nothing here changes failCount.
     */
    private void runSmsCheck() {
        final CashierSmsCheckFragment fragment = smsFragment;
        // CD0000 with wx or alipay restores the views and builds the same SDK request as the
        // password page, but launches through launchPayApp. balance and quickpay switch to page 3
        // with isPayTypeOne(), and other pay types restore the views.
        if ("CD0000".equals(fragment.tradeConfirmResponse.orderNo)) {
            if ("wx".equals(payType) || "alipay".equals(payType)) {
                if (fragment.loadingLayout != null) {
                    fragment.loadingLayout.setVisibility(View.GONE);
                }
                if (fragment.backButton != null) {
                    fragment.backButton.setVisibility(View.VISIBLE);
                }
                if (fragment.tradeConfirmResponse.cardInfo != null &&
                        !TextUtils.isEmpty(fragment.tradeConfirmResponse.cardInfo.channel_data) && fragment.getActivity() != null) {
                    try {
                        JSONObject obj = new JSONObject(fragment.tradeConfirmResponse.cardInfo.channel_data).optJSONObject("pay_param");
                        if (obj != null) {
                            if ("wx".equals(payType)) {
                                String appId = obj.optString("appid");
                                if (!TextUtils.isEmpty(appId)) {
                                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(fragment.getActivity().getApplicationContext(), appId, true);
                                    if (iwxapi != null && iwxapi.isWXAppInstalled()) {
                                        if ("MWEB".equals(fragment.tradeConfirmResponse.cardInfo.channel_pay_type) && !TextUtils.isEmpty(obj.optString("url"))) {
                                            H5Activity.open(fragment.getActivity(), obj);
                                            fragment.launchPayApp(true);
                                        } else {
                                            JSONObject wxResponseObj = new JSONObject();
                                            JSONObject wxTypeDataJson = new JSONObject();
                                            wxResponseObj.put("sdk_info", obj);
                                            // pay_way is 1 when the host's selected pay type is wx
                                            // and 2 otherwise.
                                            wxResponseObj.put("pay_way", "wx".equals(((CashierCallback)fragment.getActivity()).getSelectedPayType()) ? 1 : 2);
                                            wxTypeDataJson.put("data", wxResponseObj);
                                            new PayResultReporter(fragment.context, "10000", appId, wxTypeDataJson, null).start();
                                            fragment.launchPayApp(true);
                                        }
                                    } else {
                                        DisplayUtils.showToast(fragment.getActivity(), fragment.getActivity().getResources().getString(2131569757), 0);
                                    }
                                }
                            } else if ("alipay".equals(payType)) {
                                JSONObject aliTypeDataJson = new JSONObject();
                                JSONObject aliResponseObj = new JSONObject();
                                aliResponseObj.put("sdk_info", obj);
                                aliResponseObj.put("pay_way", "wx".equals(((CashierCallback)fragment.getActivity()).getSelectedPayType()) ? 1 : 2);
                                aliTypeDataJson.put("data", aliResponseObj);
                                new PayResultReporter(fragment.context, "10000", obj.optString("appid"), aliTypeDataJson, null).start();
                                fragment.launchPayApp(true);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            } else {
                if ("balance".equals(payType) || "quickpay".equals(payType)) {
                    ((CashierCallback)fragment.getActivity()).switchPage(-1, 3, CashierSmsCheckFragment.isPayTypeOne(), true);
                } else {
                    if (fragment.loadingLayout != null) {
                        fragment.loadingLayout.setVisibility(View.GONE);
                    }
                    if (fragment.backButton != null) {
                        fragment.backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            // After any CD0000 path, the page resets without reverting loading, "1" is reported,
            // and the pay type is saved; reportHalfScreenResult(true) runs last.
            fragment.showConfirmResult(false, "", false);
            fragment.reportSmsCheckNext("1");
            fragment.reportConfirmTime("1");
            if (fragment.getActivity() != null && fragment.getActivity() instanceof CashierCallback) {
                EventUtils.put("tt_cj_pay_aggregate_payment_pre_selected_payment", ((CashierCallback)fragment.getActivity()).getSelectedPayType());
            }
            fragment.reportHalfScreenResult(true);
            return;
        }
        // Every result other than CD0000 reports the half-screen failure first, before any code is
        // checked.
        fragment.reportHalfScreenResult(false);
        // Button info with status "1" wins over every failure code. The page is reset and "0" is
        // reported, and handleButtonInfo runs only when the host is a CashierCallback.
        if (fragment.tradeConfirmResponse.extra != null && "1".equals(fragment.tradeConfirmResponse.extra.buttonStatus)) {
            fragment.setLoading(false);
            fragment.showConfirmResult(true, "", false);
            fragment.reportSmsCheckNext("0");
            fragment.reportConfirmTime("0");
            if (fragment.getActivity() != null && fragment.getActivity() instanceof CashierCallback) {
                fragment.handleButtonInfo(fragment.tradeConfirmResponse.extra);
                return;
            }
            return;
        }

        // PS1302 and PS1303 show merchantId inline rather than as a toast, and each reports a
        // different resource string as error info.
        if ("PS1302".equals(fragment.tradeConfirmResponse.orderNo)) {
            fragment.showConfirmResult(true, fragment.tradeConfirmResponse.merchantId, false);
            fragment.reportSmsCheckNext("0");
            fragment.reportConfirmTime("0");
            fragment.reportErrorInfo(fragment.getActivity().getResources().getString(2131569695));
        } else if ("PS1303".equals(fragment.tradeConfirmResponse.orderNo)) {
            fragment.showConfirmResult(true, fragment.tradeConfirmResponse.merchantId, false);
            fragment.reportSmsCheckNext("0");
            fragment.reportConfirmTime("0");
            fragment.reportErrorInfo(fragment.getActivity().getResources().getString(2131569697));
        } else if ("CD0001".equals(fragment.tradeConfirmResponse.orderNo)) {
            // CD0001 resets the page, reports "0", ends the pay flow with code 108 and sends
            // finish broadcasts.
            fragment.showConfirmResult(true, "", false);
            fragment.reportSmsCheckNext("0");
            fragment.reportConfirmTime("0");
            CashierManager.getInstance().setPayResultCode(108).callPayCallback();
            PayCommonUtils.sendFinishBroadcasts((Context) fragment.getActivity());
        } else if ("CD2104".equals(fragment.tradeConfirmResponse.orderNo)) {
            // CD2104 starts declive_url through IntentHook and startActivity when it is present;
            // the page is reset and "0" reported either way.
            if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.userInfo != null) {
                if (!TextUtils.isEmpty(CashierManager.checkoutResponse.userInfo.declive_url)) {
                    Intent intent = H5Activity.createIntent(fragment.getActivity(), CashierManager.checkoutResponse.userInfo.declive_url, "");
                    Activity activity = fragment.getActivity();
                    IntentHook.onStartActivity(intent);
                    activity.startActivity(intent);
                    PayCommonUtils.applyActivityTransition(fragment.getActivity());
                }
            }
            fragment.showConfirmResult(true, "", false);
            fragment.reportSmsCheckNext("0");
            fragment.reportConfirmTime("0");
        } else if ("TS6001".equals(fragment.tradeConfirmResponse.orderNo)) {
            // TS6001 is left entirely to handleTimeout, and no reports are sent here.
            fragment.handleTimeout();
        } else {
            // Any other code toasts merchantId and also reports it as error info.
            fragment.showConfirmResult(true, fragment.tradeConfirmResponse.merchantId, true);
            fragment.reportSmsCheckNext("0");
            fragment.reportConfirmTime("0");
            fragment.reportErrorInfo(fragment.tradeConfirmResponse.merchantId);
        }
    }

    /**
     * Real-name variant. The branches are checked in order and each matching one returns, so
     * TS6001 in the card-number flow never reaches the ModeEvent branch.
     */
    private void runRealName() {
        final RealNameVerifyFragment fragment = realNameFragment;
        boolean isSuccess = "CD0000".equals(data.orderNo);
        if (isSuccess) {
            // Success with balance or quickpay posts PayloadEvent(-1, 3, noPwd, true), where noPwd
            // is true when checkoutResponse exists and its showStyle is 1. Other pay types skip
            // the event.
            if ("balance".equals(payType) || "quickpay".equals(payType)) {
                EventBus2.INSTANCE.post(new PayloadEvent(-1, 3,
                        CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 1, true));
            }
            EventUtils.put("tt_cj_pay_aggregate_payment_pre_selected_payment", fragment.payType);
            // The real-name page closes after 300 ms.
            fragment.finishDelayed(300);
            return;
        }

        boolean needSMS = "CD0002".equals(data.orderNo);
        if (needSMS) {
            // CD0002 opens the full-screen SMS activity. mobile comes from userInfo.mobile for
            // quickpay, data.timestamp for balance, and is empty otherwise; the fragment's
            // password, pay type, payment method and card number go along, with data.uid as the
            // flow number.
            String mobile = "";
            if ("quickpay".equals(payType)) {
                if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.userInfo != null) {
                    mobile = CashierManager.checkoutResponse.userInfo.mobile;
                }
            } else if ("balance".equals(payType)) {
                mobile = data.timestamp;
            }
            Intent intent = new Intent(fragment.getActivity(), TTCJPayFullScreenSMSVerificationActivity.class)
                    .putExtra("param_mobile", mobile)
                    .putExtra("param_pay_confirm_pwd", fragment.payPassword)
                    .putExtra("param_pay_confirm_pay_type", fragment.payType)
                    .putExtra("param_pay_confirm_payment_method", fragment.paymentMethod)
                    .putExtra("param_pay_confirm_card_no", fragment.cardNo)
                    .putExtra("param_pay_flow_no", data.uid);
            H5IntentLauncherOverloads.startActivity(fragment.getActivity(), intent);
            PayCommonUtils.applyActivityTransition(fragment.getActivity());
            return;
        }

        boolean isCancel = "CD0001".equals(data.orderNo);
        if (isCancel) {
            // CD0001 ends the pay flow with code 108, sends finish broadcasts and finishes the
            // activity at once.
            CashierManager.getInstance().setPayResultCode(108).callPayCallback();
            PayCommonUtils.sendFinishBroadcasts(fragment.getActivity());
            fragment.getActivity().finish();
            return;
        }

        if ("CD2104".equals(data.orderNo)) {
            // CD2104 opens declive_url and finishes the activity only when the URL is present;
            // without it the branch returns with no effect.
            if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.userInfo != null
                    && !TextUtils.isEmpty(CashierManager.checkoutResponse.userInfo.declive_url)) {
                Intent intent = H5Activity.createIntent(fragment.getActivity(),
                        CashierManager.checkoutResponse.userInfo.declive_url, "");
                H5IntentLauncherOverloads.startActivity(fragment.getActivity(), intent);
                PayCommonUtils.applyActivityTransition(fragment.getActivity());
                fragment.getActivity().finish();
            }
            return;
        }

        if ("TS6001".equals(data.orderNo)
                && CashierManager.getInstance().isCardNoUpdating) {
            RealNameVerifyFragment target = fragment;
            if (target.getActivity() != null) {
                CashierManager.getInstance()
                        .setPayResultCode(113)
                        .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(target.getActivity()))
                        .callPayCallback();
            }
            fragment.finishDelayed(300);
            return;
        }

        if ("TS6001".equals(data.orderNo)) {
            // TS6001 outside that flow posts ModeEvent(4) and then closes after 300 ms.
            EventBus2.INSTANCE.post(new ModeEvent(4));
            fragment.finishDelayed(300);
            return;
        }

        // CD1831 keeps the page open: merchantId is shown inline, the password field is cleared,
        // and a risk-control error event is reported with the message as its type.
        if ("CD1831".equals(data.orderNo)) {
            RealNameVerifyFragment target = fragment;
            String code = data.orderNo;
            String message = data.merchantId;
            target.errorText.setText(message);
            target.errorText.setVisibility(View.VISIBLE);
            target.passwordEditText.setText("");
            Map<String, String> map = PayCommonUtils.buildCommonParams(target.getActivity(), null);
            map.put("type", message);
            if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
                CashierManager.getInstance().observer.onEvent("wallet_riskcontrol_identified_page_error_info", map);
            }
            return;
        }

        // Any other code toasts merchantId and clears the password field, but only while the page
        // is attached.
        if (fragment.getActivity() != null) {
            RealNameVerifyFragment target = fragment;
            String code = data.orderNo;
            String message = data.merchantId;
            DisplayUtils.showToast(target.getActivity(), message, 0);
            target.passwordEditText.setText("");
        }
    }
}
