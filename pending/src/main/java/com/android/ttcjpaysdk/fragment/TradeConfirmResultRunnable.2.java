package com.android.ttcjpaysdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.host.CashierCallback;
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
 * Runs on the UI thread with the parsed trade_confirm result. It branches on the code, but button
 * info with status "1" wins over any failure code.
 */
final class TradeConfirmResultRunnable implements Runnable {
    final CashierSmsCheckFragment fragment;
    final String payType;

    TradeConfirmResultRunnable(CashierSmsCheckFragment q1, String str) {
        fragment = q1;
        payType = str;
    }

    @Override
    public final void run() {
        if ("CD0000".equals(fragment.tradeConfirmResponse.code)) {
            // For wx and alipay the loading state is cleared first, because the payment continues
            // outside this page.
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
                                        // A wx MWEB result with a url opens the H5 page instead of
                                        // the wx SDK.
                                        if ("MWEB".equals(fragment.tradeConfirmResponse.cardInfo.channel_pay_type) && !TextUtils.isEmpty(obj.optString("url"))) {
                                            H5Activity.open(fragment.getActivity(), obj);
                                            fragment.launchPayApp(true);
                                        } else {
                                            JSONObject wxResponseObj = new JSONObject();
                                            JSONObject wxTypeDataJson = new JSONObject();
                                            wxResponseObj.put("sdk_info", obj);
                                            // pay_way is 1 when the selected pay type is wx,
                                            // otherwise 2.
                                            wxResponseObj.put("pay_way", "wx".equals(((CashierCallback)fragment.getActivity()).getSelectedPayType()) ? 1 : 2);
                                            wxTypeDataJson.put("data", wxResponseObj);
                                            new PayResultReporter(fragment.hostContext, "10000", appId, wxTypeDataJson, null).start();
                                            fragment.launchPayApp(true);
                                        }
                                    } else {
                                        // wx is not installed, so a toast is shown and no launch
                                        // is recorded.
                                        DisplayUtils.showToast(fragment.getActivity(), fragment.getActivity().getResources().getString(2131569757), 0);
                                    }
                                }
                            } else if ("alipay".equals(payType)) {
                                JSONObject aliTypeDataJson = new JSONObject();
                                JSONObject aliResponseObj = new JSONObject();
                                aliResponseObj.put("sdk_info", obj);
                                aliResponseObj.put("pay_way", "wx".equals(((CashierCallback)fragment.getActivity()).getSelectedPayType()) ? 1 : 2);
                                aliTypeDataJson.put("data", aliResponseObj);
                                new PayResultReporter(fragment.hostContext, "10000", obj.optString("appid"), aliTypeDataJson, null).start();
                                fragment.launchPayApp(true);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            } else {
                // Balance and quickpay move to the result page. The loading overlay is left for
                // that page to replace.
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
            // The false flag clears the code without touching the overlay or title.
            fragment.showConfirmResult(false, "", false);
            fragment.reportSmsCheckNext("1");
            fragment.reportConfirmTime("1");
            if (fragment.getActivity() != null && fragment.getActivity() instanceof CashierCallback) {
                EventUtils.reportEvent("tt_cj_pay_aggregate_payment_pre_selected_payment", ((CashierCallback)fragment.getActivity()).getSelectedPayType());
            }
            fragment.reportHalfScreenResult(true);
            return;
        }
        fragment.reportHalfScreenResult(false);
        // Server-directed button info takes priority over the code checks below.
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

        // PS1302 and PS1303 show the server message inline and report a fixed error label.
        if ("PS1302".equals(fragment.tradeConfirmResponse.code)) {
            fragment.showConfirmResult(true, fragment.tradeConfirmResponse.message, false);
            fragment.reportSmsCheckNext("0");
            fragment.reportConfirmTime("0");
            fragment.reportErrorInfo(fragment.getActivity().getResources().getString(2131569695));
        } else if ("PS1303".equals(fragment.tradeConfirmResponse.code)) {
            fragment.showConfirmResult(true, fragment.tradeConfirmResponse.message, false);
            fragment.reportSmsCheckNext("0");
            fragment.reportConfirmTime("0");
            fragment.reportErrorInfo(fragment.getActivity().getResources().getString(2131569697));
        } else if ("CD0001".equals(fragment.tradeConfirmResponse.code)) {
            fragment.showConfirmResult(true, "", false);
            fragment.reportSmsCheckNext("0");
            fragment.reportConfirmTime("0");
            CashierManager.getInstance().setPayResultCode(108).callPayCallback();
            PayCommonUtils.sendFinishBroadcasts((Context) fragment.getActivity());
        } else if ("CD2104".equals(fragment.tradeConfirmResponse.code)) {
            // The decline page opens only when the checkout carries a non-empty decline url. The
            // page is reset either way.
            if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.declineInfo != null) {
                if (!TextUtils.isEmpty(CashierManager.checkoutResponse.declineInfo.declive_url)) {
                    Intent intent = H5Activity.createIntent(fragment.getActivity(), CashierManager.checkoutResponse.declineInfo.declive_url, "");
                    Activity activity = fragment.getActivity();
                    IntentHook.onStartActivity(intent);
                    activity.startActivity(intent);
                    PayCommonUtils.applyActivityTransition(fragment.getActivity());
                }
            }
            fragment.showConfirmResult(true, "", false);
            fragment.reportSmsCheckNext("0");
            fragment.reportConfirmTime("0");
        } else if ("TS6001".equals(fragment.tradeConfirmResponse.code)) {
            fragment.handleTimeout();
        } else {
            fragment.showConfirmResult(true, fragment.tradeConfirmResponse.message, true);
            fragment.reportSmsCheckNext("0");
            fragment.reportConfirmTime("0");
            fragment.reportErrorInfo(fragment.tradeConfirmResponse.message);
        }
    }
}
