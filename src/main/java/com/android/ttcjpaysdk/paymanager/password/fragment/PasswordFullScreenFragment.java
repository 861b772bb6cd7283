/*
 * Runs the page where the user enters a six-digit SMS code to finish resetting (fromType 0) or
 * setting (any other fromType) the payment password that arrived in the fragment arguments.
 * initViews and initData read the arguments, wire the views and start a 60-second resend
 * countdown, and typing the sixth character calls submitPassword, which posts the encrypted
 * password with the code. A worker thread drives the countdown by posting ticks to
 * CountdownHandler, which updates the resend label. The thread, the handler, onStop and onStart
 * share countdownRunning, remainingSeconds and stopTimeMillis, so leaving the page pauses the
 * countdown and returning resumes it. initSmsPage must create the handler before the countdown
 * starts, or the thread exits at its first step.
 */
package com.android.ttcjpaysdk.paymanager.password.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.model.PayFieldsInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BaseResponse2;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.CardManageRequest;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.password.data.PasswordEncryptUtils;
import com.android.ttcjpaysdk.paymanager.password.data.PasswordParams;
import com.android.ttcjpaysdk.paymanager.request.UserVerifyRequest;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker2;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;
import com.android.ttcjpaysdk.paymanager.viewholder.BankCardItemViewHolder;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordFullScreenFragment extends BaseFragment2 {
    /**
     * Created by initSmsPage and set to null in onDestroyView. While it is null the countdown
     * thread stops without posting anything.
     */
    public CountdownHandler countdownHandler;
    /**
     * Wall-clock time at which onStop paused a running countdown; 0 means there is no paused
     * countdown for onStart to resume.
     */
    public long stopTimeMillis;
    private String mobile;
    private String password;
    /**
     * Read from the hosting activity's intent, not the fragment arguments. The reset flow passes
     * it to the code request and sends its params map as extraParams.
     */
    PasswordParams passwordParams;
    private String ulPayRiskParams;
    /**
     * 0 selects the reset flow (other reset methods shown, reset endpoint); any other value
     * selects the set flow.
     */
    int fromType;
    private BankCardItemViewHolder titleBarHolder;
    public AppCompatEditText codeInput;
    private KeyboardHelper keyboardHelper;
    TTCJPayTextLoadingView loadingView;
    private TextView resendView;
    private TextView phoneView;
    private TextView otherWayView;
    TextView errorText;
    UserVerifyRequest verifyRequest;
    NetworkCallback verifyCallback;
    /**
     * True while a submit is in flight; the back arrow ignores taps during that time.
     */
    public volatile boolean isLoading;
    /**
     * The loop compares itself with this field on every second, so replacing the thread or setting
     * the field to null ends the old loop.
     */
    private volatile Thread countdownThread;
    /**
     * Last second value posted by the countdown thread; onStart subtracts the time spent away from
     * it to resume.
     */
    public long remainingSeconds;
    /**
     * Starts true and is cleared by stopCountdown or by the end message. onStart and onStop read
     * it to tell a paused countdown from a finished one.
     */
    public AtomicBoolean countdownRunning = new AtomicBoolean(true);
    public boolean resendEnabled;
    ImageView clearView;

    /**
     * 倒计时
     *
     * @param countdownSeconds 倒计时时长
     */
    public void startCountdown(int countdownSeconds) {
        // The flag is raised before the liveness check. If a thread is still alive, no new one
        // starts, and the live one keeps counting from its own start value, not from
        // countdownSeconds.
        this.countdownRunning.set(true);
        if (this.countdownThread != null && this.countdownThread.isAlive()) {
            return;
        }
        this.countdownThread = new Thread() {
            public void run() {
                super.run();
                // Posts one tick per second from the start value down to 1: with 60 it posts 60,
                // 59, …, 1 over about a minute, then the end message. A value of 0 or less skips
                // the loop and posts the end message at once.
                for (int index = countdownSeconds; index > 0; index--) {
                    // Stops early once stopCountdown has cleared the flag or this thread is no
                    // longer the current one.
                    if (!countdownRunning.get() || countdownThread != this) {
                        break;
                    }

                    if (countdownHandler != null) {
                        Message message = countdownHandler.obtainMessage();
                        message.arg1 = index;
                        // Recorded before sending so a pause in onStop can resume from the last
                        // shown value.
                        remainingSeconds = message.arg1;
                        message.what = CountdownHandler.MESSAGE_TYPE_COUNTDOWN;
                        countdownHandler.sendMessage(message);
                        try {
                            // An interrupt only cuts this second short; the loop goes on.
                            Thread.sleep(1000L);
                        } catch (InterruptedException ignored) {
                        }
                    } else {
                        break;
                    }
                }

                // The end message is sent only for a countdown that ran to completion. A stopped
                // thread sends nothing, leaving resend disabled until onStart decides.
                if (countdownRunning.get() && countdownThread == this && countdownHandler != null) {
                    Message message = countdownHandler.obtainMessage();
                    remainingSeconds = 0;
                    message.what = CountdownHandler.MESSAGE_TYPE_COUNTDOWN_END;
                    countdownHandler.sendMessage(message);
                }
            }
        };
        countdownThread.start();
    }

    /**
     * Stops the countdown without joining the thread. A thread asleep in its one-second wait exits
     * at its next check, because the flag is false and the thread field no longer points to it.
     */
    private void stopCountdown(boolean destroy) {
        this.countdownRunning.set(false);
        if (this.countdownHandler != null) {
            // Drops ticks already queued so none updates the label after the stop.
            this.countdownHandler.removeCallbacksAndMessages(null);
            // Only destruction discards the handler; a pause in onStop keeps it so a resumed
            // countdown can post again.
            if (destroy) {
                this.countdownHandler = null;
            }
        }
        countdownThread = null;
    }

    /**
     * Fills the fields that initData and bindListeners rely on: the arguments, the views, the
     * keyboard helper and the verify request.
     */
    public void initViews(View root) {
        this.fromType = getIntParam("param_from_type", 0);
        this.mobile = getStringParam("param_mobile");
        this.password = getStringParam("param_password");
        this.passwordParams = (PasswordParams) getActivity().getIntent().getParcelableExtra("param_ul");
        ulPayRiskParams = getStringParam("param_ul_pay_for_risk");

        codeInput = root.findViewById(R.id.bd5);
        clearView = root.findViewById(R.id.bd6);
        resendView = root.findViewById(R.id.bex);
        phoneView = root.findViewById(R.id.bdl);
        otherWayView = root.findViewById(R.id.bfe);
        errorText = root.findViewById(R.id.bco);
        errorText.setTextColor(ThemeUtils.getErrorColor());
        View realTitleBarView = root.findViewById(R.id.bf5);
        titleBarHolder = new BankCardItemViewHolder(realTitleBarView);
        titleBarHolder.view.setBackgroundColor(getResources().getColor(R.color.cs));
        loadingView = root.findViewById(R.id.bew);
        // The code field is typed through the in-page keyboard view rather than the system
        // keyboard.
        keyboardHelper = new KeyboardHelper(true, (TTCJPayKeyboardView) root.findViewById(R.id.beo));
        // The request carries fromType, and both the code request and the submits below reuse this
        // one object.
        verifyRequest = new UserVerifyRequest(getActivity(), this.fromType);
    }

    @Override
    public void initData(View root, Bundle savedInstanceState) {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any input clears the error text. The clear icon shows only when the field has
                // text and focus.
                if (codeInput.getText() != null && codeInput.getText().length() != 0) {
                    errorText.setText("");
                    if (codeInput.hasFocus()) {
                        clearView.setVisibility(View.VISIBLE);
                    } else {
                        clearView.setVisibility(View.GONE);
                    }
                } else {
                    clearView.setVisibility(View.GONE);
                }
                // Fires on every change that leaves exactly six characters. Deleting one digit and
                // typing another submits again, while clearing to empty never submits.
                if (s.toString().length() == 6) {
                    submitPassword(s.toString());
                }
            }
        });

        // The mobile number is formatted into the prompt and highlighted where it appears. If it
        // is not found in the formatted text, the prompt view is not updated at all.
        SpannableString mobileString = new SpannableString(context.getResources().getString(R.string.bq4, this.mobile));
        int mobileIndex = mobileString.toString().indexOf(this.mobile);
        if (mobileIndex >= 0) {
            mobileString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cl)), mobileIndex, mobileIndex + this.mobile.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneView.setText(mobileString);
        }

        // Other reset methods are offered only in the reset flow.
        if (this.fromType == 0) {
            otherWayView.setVisibility(View.VISIBLE);
        } else {
            otherWayView.setVisibility(View.GONE);
        }

        this.codeInput.requestFocus();
        this.keyboardHelper.attachEditText(getActivity(), this.codeInput);
        // The label is disabled with 60 shown before the first tick arrives. initData sends no
        // code request itself; sendSms is called only from the resend click.
        this.updateResendState(false, 60);
        this.startCountdown(60);
        this.trackButtonClick("获取验证码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.bek;
    }

    @Override
    public void bindListeners(View root) {
        this.titleBarHolder.arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is ignored while a submit is in flight, so the page cannot be left before
                // its callback clears the loading state.
                if (getActivity() != null && !isLoading) {
                    getActivity().onBackPressed();
                }
            }
        });

        this.clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field hides the clear icon and, at length 0, triggers no submit.
                codeInput.setText("");
            }
        });

        this.resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while the countdown runs, because resendEnabled is false until
                // the end message or onStart enables it.
                if (resendEnabled) {
                    trackButtonClick("重新发送");
                    // Without a network connection only a toast shows. The countdown is not
                    // restarted, so the user can tap again at once.
                    if (DisplayUtils.isNetworkAvailable(context)) {
                        // The label is disabled and the countdown restarted before the request, so
                        // repeated taps cannot send a second code.
                        updateResendState(false, 60);
                        startCountdown(60);
                        sendSms();
                    } else {
                        DisplayUtils.showToast(context, R.string.boe);
                    }
                }
            }
        });

        this.otherWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackButtonClick("选择其他重置方式");
                // Opens the forgot-password page with false. A successful reset opens the same
                // page with true.
                PasswordFullScreenFragment.this.context.startActivity(ForgotPasswordActivity.createIntent(context, false));
                PayCommonUtils.applyActivityTransition(PasswordFullScreenFragment.this.getActivity());
            }
        });
    }

    @Override
    public void setProgressVisible(boolean show, boolean animate) {
    }

    public void initSmsPage() {
        // A Handler built without a Looper argument binds to the calling thread's Looper, so ticks
        // are handled on that thread.
        this.countdownHandler = new CountdownHandler(this);
        Map<String, String> smsMap = PayCommonUtils.getAnalyticsParams(getActivity());
        // The impression event is sent only when a cashier observer is registered.
        if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_modify_password_check_sms_imp", smsMap);
        }
    }

    /**
     * Sends the 6-digit code together with the password passed in. fromType 0 resets the password;
     * any other value sets it; on success a bind flow continues to its page, a change or the host's
     * request closes its pages.
     */
    public void submitPassword(String sms) {
        if (this.verifyRequest == null) {
            return;
        }
        // Set before the request goes out. Every callback path below clears it, so the back arrow
        // works again.
        setLoading(true);
        this.loadingView.startLoading();
        if (this.fromType == 0) {
            UserVerifyRequest request = this.verifyRequest;
            NetworkCallback resetCallback = new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    setLoading(false);
                    setLoading(false);
                    PasswordFullScreenFragment.this.loadingView.stopLoading();
                    // For a reset, a response with an error_code key or without a code shows the
                    // retry dialog. CD0000 shows a toast and opens the forgot-password page with
                    // true. Any other code goes to handleResult, which either closes the page or
                    // shows the message and clears the input.
                    if (response.has("error_code")) {
                        showErrorDialog();
                        return;
                    }
                    BaseResponse2 responseHandle = new BaseResponse2(response);
                    if (responseHandle.code == null) {
                        showErrorDialog();
                        return;
                    }
                    if ("CD0000".equals(responseHandle.code)) {
                        DisplayUtils.showToast(getActivity(), getString(R.string.bor));
                        Map<String, String> trackMap = PayCommonUtils.getAnalyticsParams(getActivity());
                        trackMap.put("source", "重置密码");
                        EventTracker2.trackEvent("wallet_second_password_success_toast", trackMap);
                        PasswordFullScreenFragment.this.context.startActivity(ForgotPasswordActivity.createIntent(context, true));
                        PayCommonUtils.applyActivityTransition(PasswordFullScreenFragment.this.getActivity());
                    } else {
                        handleResult(responseHandle.code, responseHandle.msg);
                    }
                }

                @Override
                public void onFailure(JSONObject error) {
                    // as the set branch: the loading ends and the network toast shows
                    setLoading(false);
                    PasswordFullScreenFragment.this.loadingView.stopLoading();
                    DisplayUtils.showToast(getActivity(), getString(R.string.boe));
                }
            };
            if (request.activity != null) {
                CardManageRequest params = new CardManageRequest();
                params.merchantId = CashierManager.getInstance().newMerchantId;
                params.riskInfo = PayCommonUtils.buildPayerInfo(request.activity, false);
                // Describes the encrypted fields to the gateway; the two fields are named pwd and
                // pwd_confirm below.
                params.secureRequestParams = new PayFieldsInfo();
                params.secureRequestParams.version = 1;
                params.secureRequestParams.type1 = 2;
                params.secureRequestParams.type2 = 1;
                params.method = "cashdesk.wap.user.resetpwd";
                params.service = "reset_pwd";
                params.pwdLevel = "2";
                // Both fields come from the same password, encrypted in two ways. The second uses
                // the user's uid (CashierManager.returnUrl) as key. Their names are listed in secureRequestParams.fields below.
                params.pwd = PasswordEncryptUtils.encryptPassword(request.activity, this.password);
                params.pwdConfirm = PasswordEncryptUtils.encryptPasswordWithKey(request.activity, this.password, CashierManager.getInstance().returnUrl);
                params.sms = sms;
                if (this.passwordParams != null) {
                    params.extraParams = this.passwordParams.params;
                }
                params.secureRequestParams.fields.add("pwd");
                params.secureRequestParams.fields.add("pwd_confirm");
                String url = PayCommonUtils.getGatewayUrl(true);
                // Any earlier pending submit on this request is cancelled, so only the latest
                // code's answer reaches the callback. onMainThread wraps the callback before it is
                // handed to the client.
                if (request.cancelCall != null) {
                    request.cancelCall.cancel();
                }
                request.cancelCall = NetworkClient2.post(url, PayCommonUtils.buildRequestParams("tp.cashdesk.reset_pwd", params.toJson(), CashierManager.getInstance().newAppId),
                        PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.reset_pwd"), BindCardRequests.onMainThread(resetCallback));
            }
        } else {
            UserVerifyRequest request = this.verifyRequest;
            NetworkCallback setCallback = new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    setLoading(false);
                    PasswordFullScreenFragment.this.loadingView.stopLoading();
                    BaseResponse2 responseHandle = new BaseResponse2(response);
                    // Read from the fragment arguments when the response arrives, and it decides
                    // where a successful set leads.
                    int executeType = getIntParam("TTCJPayKeyPasswordExecuteTypeParams", 0);
                    if (responseHandle.isResponseOK("CD0000") && (executeType == 1 || executeType == 13)) {
                        // A change (type 1) or the host's own request (type 13) ends here: its pages close.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
                        if (executeType == 13 && CashierManager.getInstance().realNamePasswordCallback != null) {
                            CashierManager.getInstance().realNamePasswordCallback.onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_SUCCESS);
                        }
                    } else if (responseHandle.isResponseOK("CD0000")) {
                        // A successful set with any other execute type continues the bind-card
                        // flow by opening the next page.
                        CardFlowHelper.openWithdrawPageByType(getActivity(), false, CardFlowHelper.bindScene, false, "0", null);
                    } else {
                        // A failed set only shows the server message; the input is not cleared,
                        // unlike the reset flow.
                        DisplayUtils.showToast(getActivity(), responseHandle.msg);
                    }
                }

                @Override
                public void onFailure(JSONObject error) {
                    // the loading ends (the back arrow works again) and the network toast shows
                    setLoading(false);
                    PasswordFullScreenFragment.this.loadingView.stopLoading();
                    DisplayUtils.showToast(getActivity(), getString(R.string.boe));
                }
            };
            if (request.activity != null) {
                CardManageRequest params = new CardManageRequest();
                params.method = "cashdesk.wap.user.setpwd";
                params.service = "set_and_pay";
                params.sms = sms;
                // Trade and process details are sent only when a checkout response is held.
                if (CashierManager.checkoutResponse != null) {
                    params.tradeNo = CashierManager.checkoutResponse.tradeInfo.trade_no;
                    params.processId = CashierManager.checkoutResponse.processInfo.process_id;
                    params.processInfo = CashierManager.checkoutResponse.processInfo;
                }
                params.ulPayRiskParams = this.ulPayRiskParams;
                // bizOrderNo is taken from the risk parameters JSON. Text that is not valid JSON
                // leaves it unset.
                try {
                    params.bizOrderNo = new JSONObject(this.ulPayRiskParams).optString("bizOrderNo");
                } catch (JSONException ignored) {
                }
                params.ulpayVersion = "2.0";
                params.pwdLevel = "2";
                params.pwd = PasswordEncryptUtils.encryptPassword(request.activity, this.password);
                params.pwdConfirm = PasswordEncryptUtils.encryptPasswordWithKey(request.activity, this.password, CashierManager.getInstance().returnUrl);
                params.merchantId = CashierManager.getInstance().newMerchantId;
                params.riskInfo = PayCommonUtils.buildPayerInfo(request.activity, false);
                params.secureRequestParams = new PayFieldsInfo();
                params.secureRequestParams.version = 1;
                params.secureRequestParams.type1 = 2;
                params.secureRequestParams.type2 = 1;
                params.secureRequestParams.fields.add("pwd");
                params.secureRequestParams.fields.add("pwd_confirm");
                String url = PayCommonUtils.getGatewayUrl(true);
                if (request.cancelCall != null) {
                    request.cancelCall.cancel();
                }
                request.cancelCall = NetworkClient2.post(url, PayCommonUtils.buildRequestParams("tp.cashdesk.set_pwd", params.toJson(), CashierManager.getInstance().newAppId),
                        PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.set_pwd"), BindCardRequests.onMainThread(setCallback));
            }
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void updateResendState(boolean enable, int second) {
        // When enabled, the label shows the resend text in the active colour. When disabled, it
        // shows the formatted remaining seconds in the muted colour, for example 42 from a tick.
        this.resendEnabled = enable;
        if (this.resendEnabled) {
            this.resendView.setText(context.getResources().getString(R.string.bpo));
            this.resendView.setTextColor(context.getResources().getColor(R.color.cp));
        } else {
            this.resendView.setText(context.getResources().getString(R.string.bpp, second));
            this.resendView.setTextColor(context.getResources().getColor(R.color.cz));
        }
    }

    void sendSms() {
        if (this.verifyRequest == null) {
            return;
        }
        if (this.getActivity() == null) {
            return;
        }
        // Built once and reused by every resend, so later calls share the same handling.
        if (this.verifyCallback == null) {
            this.verifyCallback = new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse2 responseHandle = new BaseResponse2(response);
                    // With a code, CD0000 confirms by toast. The reset flow routes other codes to
                    // handleResult, and the set flow only toasts the message.
                    if (responseHandle.code != null) {
                        if ("CD0000".equals(responseHandle.code)) {
                            DisplayUtils.showToast(PasswordFullScreenFragment.this.getActivity(), PasswordFullScreenFragment.this.getString(R.string.bdl));
                        } else {
                            if (PasswordFullScreenFragment.this.fromType == 0) {
                                handleResult(responseHandle.code, responseHandle.msg);
                            } else {
                                DisplayUtils.showToast(PasswordFullScreenFragment.this.getActivity(), responseHandle.msg);
                            }
                        }
                    } else {
                        // Without a code, an offline device gets the network toast. Otherwise
                        // handleResult runs with a null code, which shows the default error text
                        // and clears the input.
                        if (!DisplayUtils.isNetworkAvailable(context)) {
                            DisplayUtils.showToast(PasswordFullScreenFragment.this.getActivity(), PasswordFullScreenFragment.this.getString(R.string.boe));
                            return;
                        }

                        handleResult(responseHandle.code, responseHandle.msg);
                    }
                }

                @Override
                public void onFailure(JSONObject error) {
                    showErrorDialog();
                }
            };

        }

        // The reset flow sends the parcelled params with reset_pwd; the set flow sends none with
        // set_pwd.
        if (this.fromType == 0) {
            this.verifyRequest.verify(this.verifyCallback, this.passwordParams, "reset_pwd");
        } else {
            this.verifyRequest.verify(this.verifyCallback, null, "set_pwd");
        }
    }

    void handleResult(String code, String msg) {
        // MT1006 broadcasts the same-password action and finishes the hosting activity. This
        // happens only while the fragment is attached.
        if ("MT1006".equals(code)) {
            if (getActivity() != null) {
                Intent intent = new Intent("com.android.ttcjpaysdk.ttcjpaypaymentmanagement.password.samepassword");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                getActivity().finish();
            }
        } else {
            // Other codes show the server message, or the default text when it is empty. Clearing
            // the input then hides the clear icon and cannot trigger a submit.
            this.errorText.setText(TextUtils.isEmpty(msg) ? this.getString(R.string.bcc) : msg);
            codeInput.setText("");
        }
        // Tracked for every code, MT1006 included.
        trackCheckError();
    }

    private void trackCheckError() {
        Map<String, String> eventMap = PayCommonUtils.getAnalyticsParams(getActivity());
        if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_modify_password_check_error_info", eventMap);
        }
    }

    /**
     * Two-button dialog over the network-error text. The left button clears the field and
     * refocuses it for a new code; the right button resubmits whatever text the field holds.
     */
    public void showErrorDialog() {
        ButtonInfo buttonInfo = new ButtonInfo();
        buttonInfo.leftButtonDesc = getString(R.string.bcw);
        buttonInfo.rightButtonDesc = getString(R.string.bfd);
        buttonInfo.pageDesc = getString(R.string.boe);
        buttonInfo.buttonType = "2";
        // The dialog is shown through the hosting activity cast to IPMBaseActivity. Any exception,
        // including a failed cast, is swallowed and no dialog appears.
        try {
            ((IPMBaseActivity) getActivity()).showCommonDialogWithListeners(buttonInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPMBaseActivity) getActivity()).commonDialog.dismiss();
                    codeInput.setText("");
                    codeInput.requestFocus();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPMBaseActivity) getActivity()).commonDialog.dismiss();
                    submitPassword(codeInput.getText().toString());
                }
            });
        } catch (Exception e) {

        }
    }

    public void trackButtonClick(String button_name) {
        Map<String, String> eventMap = PayCommonUtils.getAnalyticsParams(getActivity());
        // The given label is sent as button_name with the shared analytics parameters.
        eventMap.put("button_name", button_name);
        if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_modify_password_check_sms_click", eventMap);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroy mode also discards the handler, so a thread still sleeping exits without
        // touching the view.
        this.stopCountdown(true);
        // Pending calls are cancelled only when the HTTP client exists.
        if (NetworkClient2.getClient() != null) {
            UserVerifyRequest request = this.verifyRequest;
            // Cancels both the pending code request and the pending submit, so neither callback
            // runs against a destroyed view.
            if (request.verifyCall != null) {
                request.verifyCall.cancel();
            }
            if (request.cancelCall != null) {
                request.cancelCall.cancel();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        long currentTime = System.currentTimeMillis();
        // Resumes only a countdown that onStop paused. A finished one has stopTimeMillis 0 and is
        // left as it is.
        if (this.stopTimeMillis > 0 && !this.countdownRunning.get()) {
            // 扣除后台停留的时间后继续倒计时
            long remainingSeconds = this.remainingSeconds - ((currentTime - this.stopTimeMillis) / 1000);
            if (remainingSeconds > 0) {
                int time = (int) remainingSeconds;
                this.updateResendState(false, time);
                // onStop set the thread field to null, so this starts a fresh thread even if the
                // old one is still finishing its sleep.
                this.startCountdown(time);
            } else {
                this.countdownRunning.set(false);
                this.stopTimeMillis = 0;
                this.remainingSeconds = 0;
                this.updateResendState(true, 0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A running countdown is stopped (keeping the handler) and the time is noted. Otherwise
        // both values are cleared, so onStart does nothing.
        if (this.countdownRunning.get()) {
            this.stopCountdown(false);
            this.stopTimeMillis = System.currentTimeMillis();
        } else {
            this.stopTimeMillis = 0;
            this.remainingSeconds = 0;
        }
    }

    /**
     * Handles the ticks the countdown thread posts, using a weak reference so queued messages do
     * not keep the fragment alive. Messages that arrive after the fragment is collected are
     * ignored.
     */
    static final class CountdownHandler extends Handler {
        final static int MESSAGE_TYPE_COUNTDOWN = 0;

        final static int MESSAGE_TYPE_COUNTDOWN_END = 17;

        WeakReference<BaseFragment2> fragmentRef;

        CountdownHandler(BaseFragment2 fragment2) {
            this.fragmentRef = new WeakReference<>(fragment2);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment2 fragment2 = fragmentRef.get();
            if (fragment2 instanceof PasswordFullScreenFragment) {
                PasswordFullScreenFragment fragment = (PasswordFullScreenFragment) fragment2;
                switch (msg.what) {
                    case PasswordFullScreenFragment.CountdownHandler.MESSAGE_TYPE_COUNTDOWN:
                        // arg1 carries the second value, which the disabled label shows.
                        fragment.updateResendState(false, msg.arg1);
                        break;
                    case PasswordFullScreenFragment.CountdownHandler.MESSAGE_TYPE_COUNTDOWN_END:
                        // Marks the countdown finished with nothing to resume, then enables the
                        // resend label.
                        fragment.countdownRunning.set(false);
                        fragment.stopTimeMillis = 0;
                        fragment.remainingSeconds = 0;
                        fragment.updateResendState(true, 0);
                        break;
                    default:
                }
            }
        }
    }
}
