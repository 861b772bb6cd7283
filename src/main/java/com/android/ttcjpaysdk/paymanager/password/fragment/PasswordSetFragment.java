/*
 * Shows two ways to change the payment password, by real-name check or by bank card, after loading
 * the user's info from the cashier gateway. initViews looks up the views, bindListeners wires
 * them, and initData starts the first request; bindListeners reads fields that initViews sets, so
 * initViews must run first. loadUserInfo posts the request and stores the parsed result in
 * userInfo, which both option rows need before they act. If the load does not succeed, a confirm
 * dialog offers finish (FinishClickListener) or retry (RetryClickListener, which calls
 * loadUserInfo again).
 */
package com.android.ttcjpaysdk.paymanager.password.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.paymanager.viewholder.BankCardItemViewHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardListResponse;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardResponseParser;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.CardManageRequest;
import com.android.ttcjpaysdk.paymanager.realname.activity.RealNameVerificationActivity;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.tracking.ConfirmDialogHelper;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker2;
import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.OnSingleClickListener;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

import java.util.Map;

import org.json.JSONObject;

public final class PasswordSetFragment extends BaseFragment2 {

    /**
     * Handle of the latest request; onDestroyView may cancel it.
     */
    private RequestHandle userInfoRequest;
    private BankCardItemViewHolder titleBar;
    private View modifyByRealNameView;
    private View modifyByBankCardView;
    /**
     * Parsed user-info response, set once a response object arrives; both option rows do nothing
     * while it is null.
     */
    public BankCardListResponse userInfo;
    public TTCJPayTextLoadingView loadingView;
    /**
     * Failure dialog from the latest failed load; RetryClickListener dismisses it, and
     * onDestroyView closes it if it is showing.
     */
    public CJPayDialog dialog;

    /**
     * Builds a user-info request with the merchant ID, payer risk info and biz token from
     * CashierManager, posts it to the gateway URL, and keeps the handle for cancelling.
     */
    public final void loadUserInfo() {
        this.loadingView.startLoading();
        String domain = PayCommonUtils.getGatewayUrl(true);
        CardManageRequest bankCardRequest = new CardManageRequest();
        bankCardRequest.method = "cashdesk.wap.user.userinfo";
        bankCardRequest.merchantId = CashierManager.getInstance().newMerchantId;
        bankCardRequest.riskInfo = PayCommonUtils.buildPayerInfo(getActivity(), false);
        Map<String, String> requestParams = PayCommonUtils.buildRequestParams("tp.cashdesk.user_info",
                bankCardRequest.toJson(),
                CashierManager.getInstance().newBizToken);
        Map<String, String> headerParams = PayCommonUtils.buildRequestHeaders(domain, "tp.cashdesk.user_info");
        // The callback is wrapped by BindCardRequests.onMainThread before it is handed to the
        // network client.
        this.userInfoRequest = NetworkClient2.post(domain, requestParams, headerParams, BindCardRequests.onMainThread(new NetworkCallback() {
            @Override
            public final void onSuccess(JSONObject response) {
                PasswordSetFragment.this.loadingView.stopLoading();
                // Stops here if the fragment has left its activity, since the failure dialog below
                // needs one.
                if (PasswordSetFragment.this.getActivity() == null) {
                    return;
                }
                PasswordSetFragment.this.loadingView.stopLoading();
                boolean loadUserInfoSuccess = false;
                // Success needs all three: no error_code key, a 'response' JSON object, and a
                // parsed code of CD0000. For example, a reply carrying error_code, or any other
                // code, leaves loadUserInfoSuccess false and shows the dialog.
                if (!response.has("error_code") && response.has("response")) {
                    JSONObject data = response.optJSONObject("response");
                    if (data != null) {
                        PasswordSetFragment.this.userInfo = BankCardResponseParser.parseCardListResponse(data);
                        if ("CD0000".equals(PasswordSetFragment.this.userInfo.code)) {
                            PasswordSetFragment.this.loadingView.stopLoading();
                            loadUserInfoSuccess = true;
                        }
                    }
                }

                if (!loadUserInfoSuccess) {
                    // showConfirmDialog may return null and either button may be null, so each is
                    // checked before wiring; the negative button finishes the page and the
                    // positive one retries.
                    PasswordSetFragment.this.dialog = ConfirmDialogHelper.showConfirmDialog(PasswordSetFragment.this.getActivity());
                    if (PasswordSetFragment.this.dialog != null) {
                        View finishButton = PasswordSetFragment.this.dialog.negativeButton;
                        View retryButton = PasswordSetFragment.this.dialog.positiveButton;

                        if (finishButton != null) {
                            finishButton.setOnClickListener(new FinishClickListener(PasswordSetFragment.this));
                        }
                        if (retryButton != null) {
                            retryButton.setOnClickListener(new RetryClickListener(PasswordSetFragment.this));
                        }
                    }
                }

            }

            // A failed request only stops the spinner; no dialog is shown and userInfo keeps its
            // previous value.
            @Override
            public final void onFailure(JSONObject errorResponse) {
                loadingView.stopLoading();
            }
        }));
    }

    @Override
    public final void onDestroyView() {
        // The request is cancelled and the dialog dismissed only when a network client exists, the
        // context is set and the network is available; otherwise both are left as they are before
        // the base teardown runs.
        if (NetworkClient2.getClient() != null && context != null && DisplayUtils.isNetworkAvailable(context)) {
            if (this.userInfoRequest != null) {
                this.userInfoRequest.cancel();
            }

            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }

        super.onDestroyView();
    }

    public final void initViews(View rootView) {
        // The title bar is wrapped in BankCardItemViewHolder to reach its title and back-arrow
        // views.
        titleBar = new BankCardItemViewHolder(rootView.findViewById(R.id.cj_pay_title_bar));
        titleBar.titleView.setText(R.string.cj_pay_modify_password);
        modifyByRealNameView = rootView.findViewById(R.id.cj_pay_ll_modify_password_extra_info_by_real_name);
        modifyByBankCardView = rootView.findViewById(R.id.cj_pay_ll_modify_password_extra_info_by_bank_card);
        loadingView = rootView.findViewById(R.id.cj_pay_modify_password_set_loading);
    }

    /**
     * Starts the spinner and issues the first load through reloadUserInfo.
     */
    public final void initData(View view, Bundle savedInstanceState) {
        loadingView.startLoading();
        reloadUserInfo();
    }

    /**
     * Adds tab_name to the activity's analytics params and sends them under eventName.
     */
    public final void trackEvent(String eventName, String tabName) {
        Map params = PayCommonUtils.getAnalyticsParams(getActivity());
        params.put("tab_name", tabName);
        EventTracker2.trackEvent(eventName, params);
    }

    public final int getLayoutId() {
        return R.layout.cj_pay_fragment_password_set_password_layout;
    }

    public final void bindListeners(View rootView) {
        titleBar.arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The back arrow goes through the host activity's onBackPressed, so the host's own
                // Back rules apply.
                PasswordSetFragment.this.getActivity().onBackPressed();
            }
        });
        modifyByRealNameView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public final void onSingleClick(View v) {
                // Each row first checks the network and shows a retry toast if it is down; only
                // then does it need userInfo.
                if (!DisplayUtils.isNetworkAvailable(PasswordSetFragment.this.getActivity())) {
                    DisplayUtils.showToast(PasswordSetFragment.this.getActivity(), R.string.cj_pay_net_work_error_refresh_retry);
                    return;
                }
                if (PasswordSetFragment.this.userInfo != null) {
                    PasswordSetFragment.this.trackEvent("wallet_modify_password_new_click",
                            "验证实名信息和短信验证码");
                    Context context = PasswordSetFragment.this.context;
                    // The name from userInfo goes in the 'param_name_mask' extra; IntentHook sees
                    // the intent before the host activity starts it with the start and static
                    // animations.
                    String realName = PasswordSetFragment.this.userInfo.userInfo.m_name;
                    Intent successIntent =
                            new Intent(context, RealNameVerificationActivity.class)
                                    .putExtra("param_name_mask", realName);
                    Activity realNameVerificationActivity = PasswordSetFragment.this.getActivity();
                    IntentHook.onStartActivity(successIntent);
                    realNameVerificationActivity.startActivity(successIntent);
                    PasswordSetFragment.this.getActivity().overridePendingTransition(R.anim.cj_pay_activity_start_anim, R.anim.cj_pay_activity_static_anim);
                }
            }
        });
        modifyByBankCardView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public final void onSingleClick(View v) {
                if (!DisplayUtils.isNetworkAvailable(PasswordSetFragment.this.getActivity())) {
                    DisplayUtils.showToast(PasswordSetFragment.this.getActivity(), R.string.cj_pay_net_work_error_refresh_retry);
                    return;
                }
                if (PasswordSetFragment.this.userInfo != null) {
                    // The spinner and setLoading(true) are started only if the spinner is not
                    // already visible.
                    if (loadingView.getVisibility() != View.VISIBLE) {
                        loadingView.startLoading();
                        setLoading(true);
                    }
                    PasswordSetFragment.this.trackEvent("wallet_modify_password_new_click", "验证银行卡信息");
                    // Starts the withdraw flow with scene 1002; onComplete moves to the UI thread
                    // to stop the spinner, and skips this if the fragment has left its activity.
                    CardFlowHelper.startWithdraw(PasswordSetFragment.this.context, 1002, new TTCJPayWithdrawIService.WithdrawCallback() {
                        @Override
                        public final void onComplete() {
                            if (PasswordSetFragment.this.getActivity() != null) {
                                PasswordSetFragment.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        loadingView.stopLoading();
                                        setLoading(false);
                                    }
                                });
                            }
                        }
                    });

                }
            }
        });
    }

    @Override
    public final void setProgressVisible(boolean shown, boolean fromUser) {
    }

    /**
     * Same as loadUserInfo; initData calls it by this name, while the retry listener calls
     * loadUserInfo directly.
     */
    public final void reloadUserInfo() {
        loadUserInfo();
    }
}
