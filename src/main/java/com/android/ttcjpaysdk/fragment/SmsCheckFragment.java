/*
 * Full-screen SMS code page of the cashier flow. It takes the password, pay type, payment method,
 * card number and flow number from its arguments, starts a 60-second resend countdown and submits
 * a six-character code to tp.cashdesk.trade_confirm. A background thread sends one tick per second
 * to the static TimerHandler, which updates the resend button on the main thread and re-enables
 * resending at the end; onStop and onStart pause and resume the countdown by wall-clock time.
 * Resend posts a card_check request answered by CardCheckCallback. TradeConfirmCallback hands the
 * confirm answer to handleConfirmResponse, which acts on the result code.
 */
package com.android.ttcjpaysdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.base.PaymentBaseActivity;
import com.android.ttcjpaysdk.event.EventBus2;
import com.android.ttcjpaysdk.events.ModeEvent;
import com.android.ttcjpaysdk.events.PayloadEvent;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.model.CardCheckRequest;
import com.android.ttcjpaysdk.model.CardItem;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.CashDeskData;
import com.android.ttcjpaysdk.model.PayFieldsInfo;
import com.android.ttcjpaysdk.model.TradeConfirmRequest;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.util.ActivityHolder;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.EventUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.PayResponseParser;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 全屏短信验证页面
 */
public final class SmsCheckFragment extends BaseFragment2 {

    /**
     * True only after the countdown has ended; the resend click handler ignores taps while it is
     * false.
     */
    boolean                                 canResend;
    private String                          mobile;
    /**
     * Raw pay password from the arguments; confirm encrypts it into the request on every submit.
     */
    String                                  password;
    String                                  payType;
    String                                  paymentMethod;
    String                                  cardNo;
    /**
     * Sent as payFlowNo with every confirm request.
     */
    String                                  flowNo;

    private View                            backView;
    private TextView                        resendButton;
    private TextView                        tipText;
    ImageView                               clearButton;
    TextView                                errorText;
    TTCJPayTextLoadingView                  loadingView;
    AppCompatEditText                       codeInput;
    private KeyboardHelper                  keyboardHelper;

    /**
     * Handle of the latest confirm request, cancelled in onDestroyView.
     */
    RequestHandle                           confirmRequest;
    /**
     * Its request field holds the latest card_check handle; confirm returns early while this
     * holder is null, so initViews must have run first.
     */
    ActivityHolder                          cardCheckRequester;
    /**
     * Created on the first resend and reused for later ones.
     */
    NetworkCallback                         cardCheckCallback;

    /**
     * True from confirm until handleConfirmResponse clears it; the back arrow does nothing while
     * it is set.
     */
    volatile boolean                        isProcessing;
    /**
     * Receives the timer thread's ticks; set to null only when the view is destroyed, which also
     * makes a running timer thread exit.
     */
    private TimerHandler                    timerHandler;
    /**
     * Shared by the timer thread and the main thread; clearing it makes the thread stop at its
     * next loop check.
     */
    private AtomicBoolean                   countingDown              = new AtomicBoolean(true);
    /**
     * A timer thread keeps ticking only while this field still points to it, so nulling or
     * replacing it retires the old thread.
     */
    private volatile Thread                 timerThread;

    /**
     * Seconds left as of the last tick, written by the timer thread and read by onStart to resume
     * after a pause.
     */
    private long                            remainingSeconds;
    /**
     * Wall-clock time at which onStop paused a running countdown, or 0 when there is nothing to
     * resume.
     */
    long                                    stopTimeMillis;
    /**
     * Start of the current confirm; the confirm report derives loading_time from it.
     */
    long                                    loadingStartTime;
    long                                    requestStartTime;
    /**
     * Incremented by each confirm call and sent as the time field of the input event.
     */
    int                                     resendCount;

    /**
     * 读取页面参数并上报页面展示
     */
    @Override
    public final void readArguments() {
        timerHandler = new TimerHandler(this);
        password = getStringParam("param_pay_confirm_pwd");
        payType = getStringParam("param_pay_confirm_pay_type");
        paymentMethod = getStringParam("param_pay_confirm_payment_method");
        cardNo = getStringParam("param_pay_confirm_card_no");
        flowNo = getStringParam("param_pay_flow_no");

        // The page-impression event is sent only when the cashier manager and its observer both
        // exist.
        if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
            Map header = PayCommonUtils.buildCommonParams(getActivity(), null);
            CashierManager.getInstance().observer.onEvent(
                    "wallet_sms_check_fullscreen_page_imp",
                    header);
        }
    }

    @Override
    public final int getLayoutId() {
        return 2131692704;
    }

    public final void initViews(final View rootView) {
        mobile = getStringParam("param_mobile");
        codeInput = (AppCompatEditText) rootView.findViewById(2131167987);
        clearButton = (ImageView) rootView.findViewById(2131167988);
        resendButton = (TextView) rootView.findViewById(2131176649);
        tipText = (TextView) rootView.findViewById(2131172394);
        errorText = (TextView) rootView.findViewById(2131176226);
        // Show style 4 in the checkout's confirm config recolours the error text; other styles
        // keep the layout colour.
        if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 4) {
            errorText.setTextColor(Color.parseColor("#fe2c55"));
        }
        backView = rootView.findViewById(2131175441);
        View contentView = rootView.findViewById(2131175629);
        contentView.setBackgroundColor(getResources().getColor(2131626230));
        loadingView = (TTCJPayTextLoadingView) rootView.findViewById(2131175540);
        // Custom keyboard that initData attaches to the code field.
        keyboardHelper = new KeyboardHelper(true, (TTCJPayKeyboardView) rootView.findViewById(2131175527));
        cardCheckRequester = new ActivityHolder(getActivity());
    }

    public final void initData(View rootView, Bundle savedInstanceState) {
        codeInput.addTextChangedListener(new SmsTextWatcher(this));

        // Without a mobile number a fixed hint is shown; otherwise the formatted hint gets the
        // number highlighted inside it.
        if (TextUtils.isEmpty(mobile)) {
            tipText.setText(2131569657);
        } else {
            String totalStr = context.getResources().getString(2131569656, mobile);
            SpannableString spannableString = new SpannableString(totalStr);
            // The colour span covers the first occurrence of the number in the formatted text; if
            // the number is not found, the tip text is not set.
            int mobileSubIndex = spannableString.toString().indexOf(mobile);
            if (mobileSubIndex >= 0) {
                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(2131626220)),
                        mobileSubIndex,
                        mobileSubIndex + mobile.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.setText(spannableString);
            }
        }

        codeInput.requestFocus();
        keyboardHelper.attachEditText(getActivity(), codeInput);

        // Each countdown, first or after a resend, lasts 60 seconds: the button shows the seconds
        // left and resend stays off until TimerHandler receives message 17.
        int totalSeconds = 60;
        updateResendText(false, totalSeconds);
        startCountdown(totalSeconds);

        // The first send on page entry is reported as a click with the get-code button name.
        reportClick("获取验证码");
    }

    public final void bindListeners(final View rootView) {
        backView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Back is ignored while a confirm is loading, so the page cannot be left
                // mid-request.
                if (getActivity() != null && !isProcessing) {
                    getActivity().onBackPressed();
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                codeInput.setText("");
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Taps during the countdown do nothing.
                if (canResend) {
                    reportClick("重新发送");

                    // 检查网络
                    if (!DisplayUtils.isNetworkAvailable((Context) context)) {
                        DisplayUtils.showToast(context, 2131569594);
                    } else {
                        // The countdown restarts before the request is built, so it still runs if
                        // the checks below skip sending.
                        int totalSeconds = 60;
                        updateResendText(false, totalSeconds);
                        startCountdown(totalSeconds);

                        // 重新发送验证码
                        SmsCheckFragment fragment = SmsCheckFragment.this;
                        if (fragment.cardCheckRequester == null || fragment.getActivity() == null) {
                            return;
                        }
                        if (fragment.cardCheckCallback == null) {
                            fragment.cardCheckCallback = new CardCheckCallback(fragment);
                        }
                        ActivityHolder requester = fragment.cardCheckRequester;
                        NetworkCallback checkCallback = fragment.cardCheckCallback;
                        Context context = fragment.context;
                        String checkPayType = fragment.payType;
                        String checkCardNo = fragment.cardNo;
                        // Without a checkout response no card_check request is sent.
                        if (CashierManager.checkoutResponse != null) {
                            CardCheckRequest request = new CardCheckRequest();
                            request.merchantId = CashierManager.checkoutResponse.merchantInfo.merchantId;
                            // Quick pay sends the card number in a card item and balance sets
                            // reqType 2; other pay types send neither.
                            if ("quickpay".equals(checkPayType)) {
                                request.cardItem = new CardItem();
                                request.cardItem.card_no = checkCardNo;
                            }
                            if ("balance".equals(checkPayType)) {
                                request.reqType = "2";
                            }
                            request.processInfo = CashierManager.checkoutResponse.processInfo;
                            request.riskInfo = PayCommonUtils.buildPayerInfo(context, false);
                            String url = PayCommonUtils.getGatewayUrl(false);
                            // The new handle replaces the previous one in the holder, so
                            // onDestroyView can cancel only the latest resend.
                            requester.request = NetworkClient2.post(url,
                                    PayCommonUtils.buildRequestParams("tp.cashdesk.card_check", request.toJsonString(), null),
                                    PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.card_check"), checkCallback);
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新重新发送按钮状态
     */
    private void updateResendText(boolean canResend, int remainingSeconds) {
        // true shows the resend text in one colour; false shows the formatted seconds-left text in
        // another.
        this.canResend = canResend;
        if (this.canResend) {
            resendButton.setText(context.getResources().getString(2131569637));
            resendButton.setTextColor(context.getResources().getColor(2131626224));
        } else {
            resendButton.setText(context.getResources().getString(2131569638, remainingSeconds));
            resendButton.setTextColor(context.getResources().getColor(2131626234));
        }
    }

    @Override
    public final void setProgressVisible(boolean isVisibleToUser, boolean invokeLifeCycle) {
    }

    /**
     * 记录是否处于加载中，加载中时不响应返回
     */
    @Override
    public final void setLoading(boolean loading) {
        // Only the flag changes here; confirm and handleConfirmResponse start and stop the loading
        // view themselves.
        isProcessing = loading;
    }

    // 防止内存泄露
    static final class TimerHandler extends Handler {
        WeakReference<BaseFragment2> fragmentRef;

        TimerHandler(BaseFragment2 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            BaseFragment2 fragmentObj = fragmentRef.get();
            // Ticks that arrive after the fragment has been collected fail this check and are
            // dropped.
            if (fragmentObj instanceof SmsCheckFragment == false) {
                return;
            }

            // Message 0 carries the seconds left in arg1; message 17 ends the countdown, clears
            // the saved pause state and enables resend.
            switch (msg.what) {
                case 0:
                    ((SmsCheckFragment) fragmentObj).updateResendText(false, msg.arg1);
                    break;
                case 17:
                    SmsCheckFragment smsCheckFragmentObj = (SmsCheckFragment) fragmentObj;
                    smsCheckFragmentObj.countingDown.set(false);
                    smsCheckFragmentObj.stopTimeMillis = 0L;
                    smsCheckFragmentObj.remainingSeconds = 0L;
                    smsCheckFragmentObj.updateResendText(true, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 请求失败时弹框，可清空重新输入或直接重试
     */
    void showErrorDialog() {
        ButtonInfo button = new ButtonInfo();
        button.pageDesc = getString(2131569527);
        button.buttonDesc = getString(2131569635);
        button.pageDesc = getString(2131569594);
        button.buttonType = "2";

        // The host activity is cast to PaymentBaseActivity; if that cast or showing the dialog
        // throws, no dialog appears.
        try {
            ((PaymentBaseActivity) getActivity()).showCommonDialog(button, new View.OnClickListener() {
                // First button clears the field and refocuses it so a new code can be typed.
                public final void onClick(View v) {
                    ((PaymentBaseActivity) getActivity()).commonDialog.dismiss();
                    codeInput.setText("");
                    codeInput.requestFocus();
                }
            }, new View.OnClickListener() {
                // Second button resubmits whatever is currently in the field through confirm.
                public final void onClick(View v) {
                    ((PaymentBaseActivity) getActivity()).commonDialog.dismiss();
                    String token = codeInput.getText().toString();
                    confirm(SmsCheckFragment.this, token);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 提交短信验证码确认支付
     */
    static void confirm(SmsCheckFragment fragment, String token) {
        // Does nothing until initViews has created the requester.
        if (fragment.cardCheckRequester == null) {
            return;
        }
        // Each call counts as one input attempt in the reported event, even if it stops at the
        // checks below.
        fragment.resendCount++;
        if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
            Map map = PayCommonUtils.buildCommonParams(fragment.getActivity(), null);
            map.put("time", String.valueOf(fragment.resendCount));
            CashierManager.getInstance().observer.onEvent("wallet_sms_check_fullscreen_page_input", map);
        }
        // Loading starts before the checks, so each early exit below has to turn it off again.
        fragment.setLoading(true);
        fragment.loadingView.startLoading();
        if (CashierManager.checkoutResponse == null) {
            fragment.setLoading(false);
            fragment.loadingView.stopLoading();
            return;
        }
        Activity curActivity = fragment.getActivity();
        if (curActivity == null) {
            fragment.setLoading(false);
            fragment.loadingView.stopLoading();
            return;
        }

        CartItem cartItem = new CartItem();
        cartItem.cardNo = fragment.cardNo;
        cartItem.paymentType = fragment.paymentMethod;

        // When this returns null, no request is sent.
        TradeConfirmRequest request = PayCommonUtils.buildTradeInfo(curActivity, CashierManager.checkoutResponse, cartItem);
        if (request != null) {
            // The password is encrypted on every submit; the typed code goes in smsCode and the
            // flow number in payFlowNo.
            request.password = PayCommonUtils.encryptAndEncode(fragment.password);
            request.passwordType = "2";
            // Fields info lists pwd as the single field carried in the request.
            request.fieldsInfo = new PayFieldsInfo();
            request.fieldsInfo.version = 1;
            request.fieldsInfo.type1 = 2;
            request.fieldsInfo.type2 = 1;
            request.fieldsInfo.fields.add("pwd");
            request.reqType = "1";
            request.smsCode = token;
            request.payFlowNo = fragment.flowNo;
            String url = PayCommonUtils.getGatewayUrlWithPath(true, "/cd-trade-confirm");
            TradeConfirmCallback confirmCallback = new TradeConfirmCallback(fragment);
            // loadingStartTime, taken before posting, is the base of the loading_time sent with
            // the result.
            fragment.requestStartTime = System.currentTimeMillis();
            fragment.loadingStartTime = System.currentTimeMillis();
            fragment.confirmRequest = NetworkClient2.post(url,
                    PayCommonUtils.buildRequestParams("tp.cashdesk.trade_confirm", request.toJson(), null),
                    PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.trade_confirm"), confirmCallback);
            // Loading is set again after posting, so isProcessing stays true until
            // handleConfirmResponse clears it.
            fragment.setLoading(true);
            fragment.loadingView.startLoading();
        }
    }

    /**
     * 处理确认接口的返回
     */
    static void handleConfirmResponse(SmsCheckFragment fragment, JSONObject jsonObject, String pwd, String payType) {
        // Loading ends first for every outcome, so the back arrow works again.
        fragment.setLoading(false);
        fragment.loadingView.stopLoading();
        // A top-level error_code means the call itself failed, giving the retry dialog plus failed
        // resend and confirm reports.
        if (jsonObject.has("error_code")) {
            fragment.showErrorDialog();
            fragment.reportResendResult(false);
            fragment.reportConfirmResult(false, null, jsonObject.optString("log_id"));
            return;
        }

        // The response object is parsed into CashDeskData; its orderNo is compared with the result
        // codes below, and its merchantId is used as the message text.
        if (jsonObject.has("response")) {
            JSONObject cashdeskObj = jsonObject.optJSONObject("response");
            if (cashdeskObj == null) {
                fragment.reportResendResult(false);
                fragment.showErrorDialog();
                fragment.reportConfirmResult(false, null, jsonObject.optString("log_id"));
                return;
            }

            CashDeskData data = PayResponseParser.parsePasswordResponse(cashdeskObj);
            // The confirm is reported as successful whenever a parsed response arrives, with
            // orderNo as its code, whatever that code is.
            fragment.reportConfirmResult(true, data.orderNo, jsonObject.optString("log_id"));
            // On CD0000, balance and quick pay post a PayloadEvent whose flag is true when the
            // confirm show style is 1. The pay type is then saved and the activity finishes 300 ms
            // later.
            if ("CD0000".equals(data.orderNo)) {
                fragment.reportResendResult(true);
                if ("balance".equals(payType) || "quickpay".equals(payType)) {
                    EventBus2.INSTANCE.post(new PayloadEvent(-1, 3, CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && (CashierManager.checkoutResponse.confirmConfig.showStyle == 1), true));
                }

                EventUtils.put("tt_cj_pay_aggregate_payment_pre_selected_payment", fragment.payType);
                fragment.codeInput.postDelayed(new FinishActivityTask(fragment), 300);
                return;
            } else {
                fragment.reportResendResult(false);
                // PS1302 and PS1303 show the message inline, clear the field and report the error.
                if ("PS1302".equals(data.orderNo)) {
                    fragment.showError(data.orderNo, data.merchantId);
                } else if ("PS1303".equals(data.orderNo)) {
                    fragment.showError(data.orderNo, data.merchantId);
                } else if ("CD0001".equals(data.orderNo)) {
                    // CD0001 passes result code 108 to the pay callback, broadcasts finish and
                    // closes the page at once.
                    CashierManager.getInstance().setPayResultCode(108).callPayCallback();
                    PayCommonUtils.sendFinishBroadcasts(fragment.getActivity());
                    fragment.getActivity().finish();
                } else if ("CD2104".equals(data.orderNo)) {
                    // CD2104 opens declive_url in H5Activity and finishes this page, but only when
                    // that URL is set; otherwise nothing else happens.
                    if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.userInfo != null && !TextUtils.isEmpty(CashierManager.checkoutResponse.userInfo.declive_url)) {
                        Intent intent = H5Activity.createIntent(fragment.getActivity(), CashierManager.checkoutResponse.userInfo.declive_url, "");
                        Activity activity = fragment.getActivity();
                        IntentHook.onStartActivity(intent);
                        activity.startActivity(intent);
                        PayCommonUtils.applyActivityTransition(fragment.getActivity());
                        fragment.getActivity().finish();
                    }
                } else if ("TS6001".equals(data.orderNo)) {
                    // TS6001 passes 113 with the result info while a card-number update is in
                    // progress, and otherwise posts ModeEvent 4. In both cases the page finishes
                    // 300 ms later.
                    if (CashierManager.getInstance().isCardNoUpdating) {
                        if (fragment.getActivity() != null) {
                            CashierManager.getInstance().setPayResultCode(113).setResultCallBackInfo(PayCommonUtils.getPayResultInfo((Context) fragment.getActivity())).callPayCallback();
                        }
                    } else {
                        EventBus2.INSTANCE.post(new ModeEvent(4));
                    }
                    fragment.codeInput.postDelayed(new FinishActivityDelayed(fragment), 300);
                } else {
                    // Any other code toasts the message, clears the field for a new code and
                    // reports the message as an error.
                    if (fragment.getActivity() != null) {
                        DisplayUtils.showToast(fragment.getActivity(), data.merchantId, 0);
                        fragment.codeInput.setText("");
                        fragment.reportErrorInfo(data.merchantId);
                    }
                }
            }
        } else {
            // A body with neither error_code nor response is handled like a failed call.
            fragment.reportResendResult(false);
            fragment.showErrorDialog();
            fragment.reportConfirmResult(false, null, jsonObject.optString("log_id"));
        }
    }

    /**
     * 开始验证码按钮倒计时
     */
    void startCountdown(final int totalSeconds) {
        // If the current thread is still alive, it keeps its own count and totalSeconds is
        // ignored. Setting the flag first keeps that thread from stopping.
        countingDown.set(true);
        if (timerThread != null && timerThread.isAlive()) {
            return;
        }
        timerThread = new Thread() {
            public final void run() {
                super.run();
                int i = totalSeconds;
                // Each pass sends the seconds left and then sleeps one second. The loop exits at
                // 0, when countingDown is cleared, when the handler is released or when another
                // thread has replaced this one. For 60 it sends 60 down to 1, about a minute in
                // total.
                while (i > 0 && countingDown.get() && timerHandler != null && timerThread == this) {
                    Message message = timerHandler.obtainMessage();
                    message.arg1 = i;
                    // Saved at send time so onStop and onStart work from the last value shown.
                    remainingSeconds = message.arg1;
                    message.what = 0;
                    timerHandler.sendMessage(message);
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException ex) {
                    }
                    i--;
                }
                // Message 17 is sent only when the thread ended by counting down, not when it was
                // stopped or replaced.
                if (countingDown.get() && timerHandler != null && timerThread == this) {
                    Message message = timerHandler.obtainMessage();
                    remainingSeconds = 0;
                    message.what = 17;
                    timerHandler.sendMessage(message);
                }
            }
        };
        timerThread.start();
    }

    /**
     * 展示错误信息
     */
    void showError(String code, String message) {
        // Only the message is shown and reported; the code argument is not read here.
        errorText.setText(message);
        codeInput.setText("");
        reportErrorInfo(message);
    }

    /**
     * 停止倒计时
     */
    private void stopTimer(boolean releaseHandler) {
        // Clearing the flag and the thread field makes the timer thread exit at its next check.
        // Removing pending ticks stops button updates at once.
        countingDown.set(false);
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            // Only onDestroyView releases the handler; onStop keeps it for the resume in onStart.
            if (releaseHandler) {
                timerHandler = null;
            }
        }
        timerThread = null;
    }

    @Override
    public final void onDestroyView() {
        stopTimer(true);
        // The card_check request is cancelled only when the client exists and the network is
        // available; the confirm request is cancelled whenever one was sent.
        if (NetworkClient2.getClient() != null && DisplayUtils.isNetworkAvailable((Context) context)) {
            if (cardCheckRequester.request != null) {
                cardCheckRequester.request.cancel();
            }
        }
        if (confirmRequest != null) {
            confirmRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        long overTimeMillis = System.currentTimeMillis();
        // Resumes only a countdown that onStop paused. For example, 40 seconds left and a return
        // after 15 seconds gives 40 - 15 = 25, so counting restarts from 25. A return after 45
        // seconds gives -5, so resend is enabled at once.
        if (stopTimeMillis > 0 && !countingDown.get()) {
            long diffSec = remainingSeconds - ((overTimeMillis - stopTimeMillis) / 1000);
            if (diffSec > 0) {
                updateResendText(false, (int) diffSec);
                startCountdown((int) diffSec);
            } else {
                countingDown.set(false);
                stopTimeMillis = 0;
                remainingSeconds = 0;
                updateResendText(true, 0);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // A running countdown is stopped with its handler kept and the stop time saved. Otherwise
        // the saved state is cleared so that onStart does nothing.
        if (countingDown.get()) {
            stopTimer(false);
            stopTimeMillis = System.currentTimeMillis();
        } else {
            stopTimeMillis = 0L;
            remainingSeconds = 0L;
        }
    }

    /**
     * Sends the message as type in the error-info event, only when the observer exists.
     */
    final void reportErrorInfo(String desc) {
        if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
            Map map = PayCommonUtils.buildCommonParams(getActivity(), null);
            map.put("type", desc);
            CashierManager.getInstance().observer.onEvent("wallet_sms_check_fullscreen_page_error_info", map);
        }
    }

    /**
     * 上报确认结果
     */
    private void reportConfirmResult(boolean isSuccess, String code, String log_id) {
        // Goes through the manager instance's reportEvent rather than its observer, then sends the
        // same elapsed time to the monitor.
        Map map = PayCommonUtils.buildCommonParams(getActivity(), null);
        map.put("is_success", String.valueOf(isSuccess));
        map.put("loading_time", String.valueOf(System.currentTimeMillis() - loadingStartTime));
        map.put("code", code);
        map.put("log_id", log_id);
        CashierManager.getInstance().reportEvent("wallet_cashier_trade_confirm", map);

        reportConfirmTime(1, isSuccess, System.currentTimeMillis() - loadingStartTime);
    }

    /**
     * result is 1 only after a CD0000 confirm and 0 for every other outcome.
     */
    private void reportResendResult(boolean result) {
        if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
            Map map = PayCommonUtils.buildCommonParams(getActivity(), null);
            map.put("result", result ? "1" : "0");
            CashierManager.getInstance().observer.onEvent("wallet_sms_check_fullscreen_result", map);
        }
    }

    void reportClick(String buttonName) {
        if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
            Map map = PayCommonUtils.buildCommonParams(getActivity(), null);
            map.put("button_name", buttonName);
            CashierManager.getInstance().observer.onEvent("wallet_sms_check_fullscreen_page_click", map);
        }
    }

    /**
     * Builds the monitor payload with type 1 and the elapsed time; any exception while building or
     * sending is ignored.
     */
    private static void reportConfirmTime(int cmd, boolean isSuccess, long time) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", 1);
            json.put("is_success", isSuccess ? "0" : "1");
            json.put("time", time);
            CashierManager.getInstance().reportMonitorEvent("wallet_rd_trade_confirm_time", json);
        } catch (Exception e) {
        }
    }
}
