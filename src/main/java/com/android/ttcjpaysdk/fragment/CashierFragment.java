/*
 * Builds the cashier's first page from the shared CashierManager.checkoutResponse and talks to the
 * host activity through CashierCallback. Without that interface most methods return early and a
 * confirm does nothing. initData fills the amount, name and button text, builds the rows through
 * the host and may start a once-a-second countdown. A confirm sets the loading flag, disables the
 * rows and posts trade_confirm. Its answer is parsed on the network callback into
 * lastConfirmResponse, then handled on the UI thread, where the button is reset or
 * ConfirmResultRunnable takes over. onDestroyView stops the timer and cancels both requests it may
 * have started.
 */
package com.android.ttcjpaysdk.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.fingerprint.FingerprintDialog;
import com.android.ttcjpaysdk.fingerprint.FingerprintHelper;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.CheckoutParams;
import com.android.ttcjpaysdk.model.SetPayTypeRankRequest;
import com.android.ttcjpaysdk.model.TradeConfirmRequest;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.service.ServiceManager2;
import com.android.ttcjpaysdk.thirdparty.PayResultReporter;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.TTCJPayLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台首页 (page 0): the amount, the pay types of the trade and the confirm button. Confirming
 * goes to the password page when the chosen method needs a password (a user with fingerprint pay
 * on scans a finger instead), to the SMS page when it needs a code, and otherwise sends
 * trade_confirm itself; ConfirmResultRunnable acts on the answer.
 */
public class CashierFragment extends BaseFragment2 {
    View rootLayout;
    View panelLayout;
    View maskView;
    TextView amountView;
    TextView tradeNameView;
    TextView timerView;
    ListView payTypeListView;
    public TextView confirmButton;
    public TTCJPayLoadingView loadingView;
    /**
     * Created in initViews, and bindListeners then sets its card listener on it, so it relies on
     * initViews having run first.
     */
    public PaymentMethodAdapter payTypeAdapter;
    /* the last trade_confirm answer, read by ConfirmResultRunnable */
    public ApiResponse lastConfirmResponse;
    /**
     * The rows for the current pay types, rebuilt by refreshPayTypes. selectCurrentPayType sets
     * their checked flags and hands the adapter a copy of the list.
     */
    private final ArrayList<CartItem> methods = new ArrayList<>();
    /**
     * Kept so onDestroyView can cancel a trade_confirm that is still pending.
     */
    private RequestHandle confirmRequest;
    /**
     * Kept so onDestroyView can cancel a pending pay-type rank update.
     */
    private RequestHandle rankRequest;
    /**
     * Set just before trade_confirm is posted; reportConfirmTime measures from it.
     */
    private long confirmStartTime;
    /**
     * True from the moment trade_confirm is posted until its answer reaches the UI thread;
     * onConfirmPay ignores taps while it is set.
     */
    private volatile boolean loading;
    /* the token a good fingerprint scan decrypted; trade_confirm carries it in place of the password */
    private String fingerprintToken;
    private boolean inPasswordMode;
    /**
     * Runs tick on the main thread; removing all of its callbacks stops the countdown.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left on the order, taken from confirmConfig.leftTime and lowered by one on each
     * tick.
     */
    private long leftSeconds;

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_cashier;
    }

    @Override
    public void initViews(View view) {
        rootLayout = view.findViewById(R.id.tt_cj_pay_cashier_root);
        panelLayout = view.findViewById(R.id.tt_cj_pay_cashier_panel);
        maskView = view.findViewById(R.id.tt_cj_pay_cashier_mask);
        amountView = view.findViewById(R.id.tt_cj_pay_cashier_amount);
        tradeNameView = view.findViewById(R.id.tt_cj_pay_cashier_trade_name);
        timerView = view.findViewById(R.id.tt_cj_pay_cashier_timer);
        payTypeListView = view.findViewById(R.id.tt_cj_pay_cashier_pay_type_list);
        confirmButton = view.findViewById(R.id.tt_cj_pay_cashier_confirm);
        loadingView = view.findViewById(R.id.tt_cj_pay_cashier_loading);
        // Built here, before bindListeners attaches its card listener.
        payTypeAdapter = new PaymentMethodAdapter(getActivity(), 0, "");
        payTypeListView.setAdapter(payTypeAdapter);
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        // With no stored checkout response the page keeps the layout's defaults and no timer
        // starts.
        if (CashierManager.checkoutResponse == null) {
            return;
        }
        amountView.setText(DisplayUtils.formatAmount(CashierManager.checkoutResponse.tradeInfo.trade_amount));
        tradeNameView.setText(CashierManager.checkoutResponse.tradeInfo.trade_name);
        // An empty confirmBtnDesc keeps the layout's own button text.
        if (!TextUtils.isEmpty(CashierManager.checkoutResponse.confirmConfig.confirmBtnDesc)) {
            confirmButton.setText(CashierManager.checkoutResponse.confirmConfig.confirmBtnDesc);
        }
        refreshPayTypes(CashierManager.checkoutResponse.payChannels, false);
        // The timer starts only when the trade asks for it and has time left. For example,
        // leftTime 90 shows 01:30 at once and then counts down.
        if (isTimerShown()) {
            leftSeconds = CashierManager.checkoutResponse.confirmConfig.leftTime;
            timerView.setVisibility(View.VISIBLE);
            // Posted rather than called, so the first tick runs on the main looper after initData
            // returns.
            timerHandler.post(this::tick);
        }
    }

    @Override
    public void bindListeners(View view) {
        // The close button goes through the activity's back handling rather than finishing the
        // activity here.
        view.findViewById(R.id.tt_cj_pay_cashier_close).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        confirmButton.setOnClickListener(v -> onConfirmPay());
        payTypeAdapter.cardActionListener = new PaymentMethodAdapter.OnCardActionListener() {
            @Override
            public void onCardSelected(CartItem card) {
                // A tapped card counts only when the host is a CashierCallback. It is handed to
                // the host's showDialog, then the rows are re-checked against the host's current
                // order.
                if (getActivity() instanceof CashierCallback) {
                    ((CashierCallback) getActivity()).showDialog(card);
                    selectCurrentPayType();
                }
            }

            @Override
            public void onCardsChanged(java.util.List<CartItem> itemList) {
            }
        };
    }

    @Override
    public void setProgressVisible(boolean animate, boolean visible) {
        // Shows or hides the whole root view.
        if (rootLayout != null) {
            rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Null when the host is not a CashierCallback, so the three mode checks below all return
     * false.
     */
    private String selectedPayType() {
        return getActivity() instanceof CashierCallback ? ((CashierCallback) getActivity()).getSelectedPayType() : null;
    }

    /**
     * Runs once a second on the main looper: it draws mm:ss, then posts itself again. It stops
     * without drawing once the view or the activity is gone.
     */
    private void tick() {
        if (timerView == null || getActivity() == null) {
            return;
        }
        // For example, 125 seconds draws 02:05. The time is drawn before the zero check, so 00:00
        // shows as the order expires.
        timerView.setText(String.format("%02d:%02d", leftSeconds / 60, leftSeconds % 60));
        if (leftSeconds <= 0) {
            // The order has run out of time: the host gets 103 and the counter closes.
            CashierManager.getInstance().setPayResultCode(103).setResultCallBackInfo(PayCommonUtils.getPayResultInfo(getActivity()));
            getActivity().finish();
            CashierManager.getInstance().setCheckoutFlow(false).callPayCallback();
            return;
        }
        // Lowered only after the zero check, so the last call that reaches this point draws 00:01.
        leftSeconds--;
        timerHandler.postDelayed(this::tick, 1000L);
    }

    public boolean isTimerShown() {
        return CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig.whetherShowLeftTime
                && CashierManager.checkoutResponse.confirmConfig.leftTime > 0;
    }

    public boolean isWalletMode() {
        return "quickpay".equals(selectedPayType());
    }

    public boolean isBalanceMode() {
        return "balance".equals(selectedPayType());
    }

    /**
     * Matches every pay type that starts with "add", the same test CartItem.isAddCard uses.
     */
    public boolean isAddCardMode() {
        String payType = selectedPayType();
        return payType != null && payType.startsWith("add");
    }

    /**
     * Confirm: a method that needs a password opens the password page (or the fingerprint scan),
     * one that needs a code the SMS page; wx, alipay and the bank's app are confirmed here. Ignored
     * while a confirm runs.
     */
    public void onConfirmPay() {
        // Taps while a confirm is running are dropped.
        if (loading || !(getActivity() instanceof CashierCallback)) {
            return;
        }
        // Clears a token left by an earlier scan, so a confirm without a scan never carries an old
        // token.
        fingerprintToken = null;
        CashierCallback callback = (CashierCallback) getActivity();
        CartItem order = callback.getCurrentOrder();
        if (order == null) {
            return;
        }
        // Add-card rows send nothing; they move the host to page state 1 with the row's
        // discountInfo.
        if (order.isAddCard()) {
            callback.setPageState(1, order.discountInfo);
            return;
        }
        // needPwd is checked before needSms, so a method that needs both goes to the password
        // step.
        if ("1".equals(order.needPwd)) {
            setInPasswordMode(true);
            String uid = CashierManager.checkoutResponse.userInfo.uid;
            // A fingerprint scan is used only when the service exists, the device supports it and
            // the helper has this uid ready. Otherwise the password page opens.
            if (ServiceManager2.getInstance().fingerprintService != null
                    && ServiceManager2.getInstance().fingerprintService.isSupportFingerprint(getActivity())
                    && FingerprintHelper.getInstance().checkFingerprintReady(uid, true)) {
                payByFingerprint(callback, uid);
            } else {
                callback.switchPage(-1, 2, true);
            }
        } else if ("1".equals(order.needSms)) {
            callback.switchPage(-1, 4, true);
        } else {
            confirmWithPayType(callback.getSelectedPayType());
        }
    }

    /**
     * The scan decrypts the fingerprint pay token cached for uid, and the pay is confirmed with it.
     * A failed scan, an error or a tap on the prompt goes to the password page instead.
     */
    private void payByFingerprint(final CashierCallback callback, String uid) {
        final FingerprintDialog dialog = new FingerprintDialog(getActivity(), R.style.tt_cj_pay_common_dialog_style, true);
        dialog.extraListener = v -> {
            // Dismissed before the scan is cancelled, so the error the cancel may bring is ignored.
            dialog.dismiss();
            FingerprintHelper.getInstance().cancelAuthentication();
            callback.switchPage(-1, 2, true);
        };
        dialog.setMessage(getActivity().getString(R.string.tt_cj_pay_verify_fingerprint));
        dialog.show();
        // The scan runs while the dialog is showing; success dismisses the dialog before
        // confirming.
        FingerprintHelper.getInstance().authenticateAndDecrypt(uid, new FingerprintHelper.DecryptCallback() {
            @Override
            public void onSuccess(String token) {
                dialog.dismiss();
                // Stored for confirmWithPayType, which encrypts it into the request's password
                // field. The shared checkout response is marked as a fingerprint check.
                fingerprintToken = token;
                CashierManager.checkoutResponse.checkType = UserInfo.AuthType.PWD_CHECK_FINGER;
                confirmWithPayType(callback.getSelectedPayType());
            }

            @Override
            public void onError(int errorCode) {
                // An error that arrives after the dialog is already gone is dropped, whether a tap
                // on the prompt or a success dismissed it. This keeps the switch to the password
                // page from happening twice.
                if (!dialog.isShowing()) {
                    return;
                }
                dialog.dismiss();
                FingerprintHelper.getInstance().cancelAuthentication();
                callback.switchPage(-1, 2, true);
            }
        });
    }

    /**
     * Sends trade_confirm without a password for payType (with the fingerprint token after a good
     * scan); the answer goes to ConfirmResultRunnable on the main thread.
     */
    public void confirmWithPayType(final String payType) {
        if (CashierManager.checkoutResponse == null || !(getActivity() instanceof CashierCallback)) {
            return;
        }
        // If the trade request cannot be built, nothing is sent and no loading state is set.
        TradeConfirmRequest request = PayCommonUtils.buildTradeInfo(getActivity(), CashierManager.checkoutResponse,
                ((CashierCallback) getActivity()).getCurrentOrder());
        if (request == null) {
            return;
        }
        // Pay params are copied into extra only when the checkout response has them.
        if (CashierManager.checkoutResponse.payParams != null) {
            request.extra = CashierManager.checkoutResponse.payParams;
        }
        // Only a token from a good scan is sent, encrypted and encoded into the password field.
        if (!TextUtils.isEmpty(fingerprintToken)) {
            request.password = PayCommonUtils.encryptAndEncode(fingerprintToken);
        }
        // Success and failure take the same path; onConfirmAnswer decides by the parsed code.
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                onConfirmAnswer(json, payType);
            }

            @Override
            public void onFailure(JSONObject json) {
                onConfirmAnswer(json, payType);
            }
        };
        String url = PayCommonUtils.getGatewayUrlWithPath(true, "/cd-trade-confirm");
        // The loading flag, spinner, disabled button style and disabled rows are all set before
        // posting; the answer path clears them again.
        setLoading(true);
        setLoadingVisible(true);
        // Wallet, balance and add-card modes pass 20 to the button style, and every other mode
        // passes 24.
        DisplayUtils.applyButtonStyle(confirmButton, isTimerShown(), false, isWalletMode() || isBalanceMode() || isAddCardMode() ? 20 : 24);
        if (payTypeAdapter != null) {
            payTypeAdapter.setItemsEnabled(false);
        }
        confirmStartTime = System.currentTimeMillis();
        confirmRequest = NetworkClient2.post(url, PayCommonUtils.buildRequestParams("tp.cashdesk.trade_confirm", request.toJson(), null),
                PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.trade_confirm"), callback);
    }

    /**
     * Runs on the network callback's thread. It parses the answer into lastConfirmResponse there,
     * and all view work happens inside runOnUiThread.
     */
    private void onConfirmAnswer(JSONObject json, String payType) {
        if (getActivity() == null) {
            return;
        }
        lastConfirmResponse = new ApiResponse(json);
        getActivity().runOnUiThread(() -> {
            // The flag is cleared first, so a new tap can confirm again whichever branch follows.
            setLoading(false);
            if (lastConfirmResponse.code == null) {
                // No answer from the gateway: the network toast, and the button is usable again.
                setLoadingVisible(false);
                if (getActivity() != null) {
                    DisplayUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
                }
                new ConfirmButtonResetRunnable(this).run();
                return;
            }
            new ConfirmResultRunnable(this, payType).run();
        });
    }

    /**
     * Reports the milliseconds since confirmStartTime along with the caller's result. For example,
     * posted at 1000 and reported at 2350 gives a time of 1350.
     */
    public void reportConfirmTime(String result) {
        Map<String, String> params = new HashMap<>();
        params.put("result", result);
        params.put("time", String.valueOf(System.currentTimeMillis() - confirmStartTime));
        CashierManager.reportEvent("wallet_cashier_confirm_time", params);
    }

    /**
     * Hands a wx or alipay trade to its app through PayResultReporter; the bank's app (cmb_net)
     * is opened by the URL in the channel data.
     */
    public void launchChannelPay(String channelData, String payType) {
        // Empty channel data or a missing activity only hides the spinner.
        if (TextUtils.isEmpty(channelData) || getActivity() == null) {
            setLoadingVisible(false);
            return;
        }
        try {
            // The channel data must hold a pay_param object; without one nothing is launched.
            JSONObject payParam = new JSONObject(channelData).optJSONObject("pay_param");
            if (payParam == null) {
                setLoadingVisible(false);
                return;
            }
            JSONObject data = new JSONObject();
            data.put("sdk_info", payParam);
            // pay_way is 1 for wx and 2 for every other pay type, alipay included.
            data.put("pay_way", "wx".equals(payType) ? 1 : 2);
            JSONObject trade = new JSONObject();
            trade.put("data", data);
            // When no checkout response is stored, the app id is left empty.
            String appId = CashierManager.checkoutResponse == null ? "" : CashierManager.checkoutResponse.merchantInfo.appId;
            // The page is reset with relaunchPay set before the app starts, so the host knows to
            // ask when the user returns.
            onPayFlowDone(false, true);
            new PayResultReporter(getActivity(), "10000", appId, trade, null).start();
        } catch (JSONException e) {
            setLoadingVisible(false);
        }
    }

    public void setLoadingVisible(boolean visible) {
        // Does nothing before initViews has set the view.
        if (loadingView != null) {
            if (visible) {
                loadingView.show();
            } else {
                loadingView.hide();
            }
        }
    }

    public void setInPasswordMode(boolean inPasswordMode) {
        this.inPasswordMode = inPasswordMode;
    }

    /**
     * relaunchPay marks that a wx or alipay app was opened, so the host asks on return.
     */
    public void onPayFlowDone(boolean animated, boolean relaunchPay) {
        if (getActivity() instanceof CashierCallback) {
            CashierCallback callback = (CashierCallback) getActivity();
            callback.updateBackground("#01000000", 0, callback.getSelectedPayType(), 0);
            // relaunchPay only changes wx and alipay; any other pay type just gets the background
            // update and the button refresh.
            if (relaunchPay) {
                if ("wx".equals(callback.getSelectedPayType())) {
                    callback.setShowCancelDialog(true);
                } else if ("alipay".equals(callback.getSelectedPayType())) {
                    callback.setAlipayResult(true);
                }
            }
        }
        setLoadingVisible(false);
        new ConfirmButtonRefreshRunnable(this).run();
    }

    public String getActivityInfo() {
        // Empty before initViews has created the adapter.
        return payTypeAdapter == null ? "" : payTypeAdapter.getActivityInfo();
    }

    public void prepareForSecondaryPage() {
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }
    }

    public void hideMaskView() {
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }

    public void refreshAfterVisible(boolean initialized) {
        if (CashierManager.checkoutResponse != null) {
            refreshPayTypes(CashierManager.checkoutResponse.payChannels, initialized);
        }
    }

    public void stopCountdown(boolean clear) {
        // Removes every pending tick. With clear false, the last time drawn stays on screen.
        timerHandler.removeCallbacksAndMessages(null);
        if (clear && timerView != null) {
            timerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (panelLayout != null) {
            panelLayout.requestLayout();
        }
    }

    /**
     * Tells the gateway which method was used last, so it leads the list next time. An empty method
     * sends nothing.
     */
    public void updatePayTypeRank(final String method) {
        // An empty method or a missing activity sends nothing and leaves rankRequest as it was.
        if (TextUtils.isEmpty(method) || getActivity() == null) {
            return;
        }
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The selection is saved together with the response on both success and failure.
                PayCommonUtils.saveAggregatePaymentSelection(getActivity(), response, method);
            }

            @Override
            public void onFailure(JSONObject response) {
                PayCommonUtils.saveAggregatePaymentSelection(getActivity(), response, method);
            }
        };
        SetPayTypeRankRequest request = PayCommonUtils.buildPayTypeRankRequest(getActivity(), method);
        String url = PayCommonUtils.getGatewayUrlWithPath(false, "/cd-update-paytype");
        rankRequest = NetworkClient2.post(url, PayCommonUtils.buildRequestParams("tp.cashdesk.update_paytype_rank", request.toJsonString(), null),
                PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.update_paytype_rank"), callback);
    }

    /**
     * Checks the row of the host's current pay type (its current order) and unchecks the others.
     */
    public void selectCurrentPayType() {
        if (!(getActivity() instanceof CashierCallback)) {
            return;
        }
        CartItem current = ((CashierCallback) getActivity()).getCurrentOrder();
        String payType = ((CashierCallback) getActivity()).getSelectedPayType();
        for (CartItem item : methods) {
            // With a current order, a row matches when it is the same object or has an equal
            // non-null cardId. Without one, rows match by pay type. Example: cards A and B with
            // the current order on card B check only the B row.
            item.checked = current != null ? item == current || (item.cardId != null && item.cardId.equals(current.cardId))
                    : payType != null && payType.equals(item.paymentType);
        }
        if (payTypeAdapter != null) {
            // The adapter gets a copy, so later clears of methods do not change what it holds.
            payTypeAdapter.setCards(new ArrayList<>(methods));
        }
        // The button style is applied only when there is a current order, and is enabled when its
        // status is "1".
        if (current != null) {
            DisplayUtils.applyButtonStyle(confirmButton, isTimerShown(), current.isEnable(), isWalletMode() || isBalanceMode() || isAddCardMode() ? 20 : 24);
        }
    }

    /**
     * Rebuilds the rows from the trade's pay types (alipay, wx, balance, each bound card, the bank's
     * app) and makes the checked row the host's current order.
     */
    public void refreshPayTypes(CheckoutParams params, boolean initialized) {
        if (params == null || !(getActivity() instanceof CashierCallback)) {
            return;
        }
        CashierCallback callback = (CashierCallback) getActivity();
        // Rows are rebuilt from nothing on every call, so the checked flags come from the host's
        // builders.
        methods.clear();
        // Rows follow the order of params.payTypes; an unknown pay type adds no row.
        for (String payType : params.payTypes) {
            if ("alipay".equals(payType)) {
                methods.add(callback.createOrder(params, false));
            } else if ("wx".equals(payType)) {
                methods.add(callback.buildRequest(params, false));
            } else if ("balance".equals(payType)) {
                methods.add(callback.createQuery(params, false, initialized));
            } else if ("quickpay".equals(payType)) {
                // One row per bound card, with the card's index passed to the host.
                for (int i = 0; i < params.processInfo.cards.size(); i++) {
                    methods.add(callback.createPayment(params, params.processInfo.cards.get(i), false, initialized, i));
                }
            } else if ("cmb_net".equals(payType)) {
                methods.add(callback.buildConfirm(params, false));
            }
        }
        // The first checked row becomes the host's current order. If none is checked, the host
        // keeps its earlier choice.
        for (CartItem item : methods) {
            if (item.checked) {
                callback.showDialog(item);
                break;
            }
        }
        selectCurrentPayType();
    }

    public void refreshLayout() {
        // Clears the loading state, then rebuilds the rows with initialized true before refreshing
        // the button.
        setLoading(false);
        setLoadingVisible(false);
        refreshAfterVisible(true);
        new ConfirmButtonRefreshRunnable(this).run();
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown and cancels both requests before the view goes, so no tick or answer
        // touches a destroyed view.
        timerHandler.removeCallbacksAndMessages(null);
        if (confirmRequest != null) {
            confirmRequest.cancel();
        }
        if (rankRequest != null) {
            rankRequest.cancel();
        }
        super.onDestroyView();
    }
}
