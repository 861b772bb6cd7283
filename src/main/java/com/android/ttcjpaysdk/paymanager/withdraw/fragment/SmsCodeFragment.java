/*
 * Collects a six-digit SMS code on a custom keyboard and submits it either to the bind-card
 * signing request (enterFrom 1 or 2) or as a "cashdesk.sdk.withdraw.confirm" trade-confirm post.
 * It then routes each server result to toasts, inline error tips, dialogs or follow-up activities.
 * The keyboard listener keeps codeInput in step with the code view and auto-submits 300 ms after
 * the sixth digit through checkNetworkAndSubmit and submitByMode. A background thread counts down
 * the resend lock once per second and posts each tick to CountdownHandler, and onStop and onStart
 * pause and resume that count by wall-clock time. Request state comes from static fields on
 * CashierManager and from the host activity's intent extras, and bindCardRequests exists only
 * after showContent has run.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.gif.TTCJPayGifImageView;
import com.android.ttcjpaysdk.model.BankUserInfo;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.model.CardCheckRequest;
import com.android.ttcjpaysdk.model.CardItem;
import com.android.ttcjpaysdk.model.CashDeskData;
import com.android.ttcjpaysdk.model.PayDataBundle;
import com.android.ttcjpaysdk.model.PayFieldsInfo;
import com.android.ttcjpaysdk.model.TradeConfirmRequest;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.tracking.QueryTimeoutRunnable;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawBaseActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.DismissOnClickListener;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.PayResponseParser;
import com.android.ttcjpaysdk.util.WithdrawHelper;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.OnSingleClickListener;
import com.android.ttcjpaysdk.view.TTCJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayVerificationCodeEditText;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码输入页面Fragment
 */
public final class SmsCodeFragment extends BaseFragment2 {

    /**
     * Whole visible page; initViews hides it until setProgressVisible shows it, and it also serves
     * as the target for the delayed runnables posted below.
     */
    public RelativeLayout rootLayout;
    public ImageView backIcon;
    private TextView resendButton;
    private ImageView noSmsIcon;
    private TextView mobileText;
    private TTCJPayAutoAlignmentTextView errorText;
    private TextView titleText;
    /**
     * Six-slot code view; its reported cursor position decides which character of codeInput each
     * key or delete replaces.
     */
    public TTCJPayVerificationCodeEditText codeEditText;
    private TTCJPayKeyboardView keyboardView;
    /**
     * Token for bindCardSign, first read from the intent and replaced by the "token" of a
     * successful resend; submitBindCard does nothing while it is empty.
     */
    private String smsToken;
    /**
     * Shown, with the back icon hidden, while a submission is in flight; hideLoadingState and
     * resetPage hide it again.
     */
    public FrameLayout loadingLayout;
    /**
     * Mirror of the typed code, always six characters, where "?" marks an empty slot; initViews,
     * resetPage and clearCodeInput reset it to "??????". The fixed-index substring calls in the
     * keyboard listener rely on the length staying six, and auto-submit waits until no "?" is
     * left.
     */
    public String codeInput = "";
    /**
     * Parsed trade-confirm result, read inside the runnable that handleConfirmResponse posts to
     * the UI thread.
     */
    public CashDeskData tradeResponse;
    /**
     * Parsed card-check result, read inside the runnable that handleCardCheckResponse posts to the
     * UI thread.
     */
    public PayDataBundle smsResponse;
    /**
     * Created by showContent; while null, both the bind-flow resend and submitBindCard return
     * without sending anything.
     */
    BindCardRequests bindCardRequests;
    /**
     * Volatile because network callbacks write it while the resend click reads it on the UI
     * thread; while true, resend taps are ignored.
     */
    private volatile boolean isLoading = false;
    /**
     * The countdown thread reads this on every tick and stops once it is null, which
     * stopCountdown(true) makes happen in onDestroyView.
     */
    public CountdownHandler timerHandler;
    private boolean isResetPassword;
    /**
     * Start of the bindCardSign call, used for the loading_time event parameter.
     */
    public long requestStartTime = 0;
    /**
     * Stop flag shared with the current countdown thread. stopCountdown clears it and swaps in a
     * new object, so a thread still sleeping keeps its own cleared copy and cannot be revived when
     * startCountdown later sets the new one to true.
     */
    public AtomicBoolean countdownActive = new AtomicBoolean(true);
    /**
     * Wall-clock time of onStop while a countdown was running; zero means onStart has nothing to
     * resume.
     */
    public long stopTimeMillis;
    /**
     * Last second value the countdown thread sent, written on that thread; onStart subtracts the
     * time spent stopped from it.
     */
    public long remainingSeconds;
    private RequestHandle cardCheckRequest;
    private RequestHandle confirmRequest;
    /**
     * The running countdown worker; stopCountdown drops the reference, so the next startCountdown
     * builds a new thread even while the old one is still finishing its sleep.
     */
    private Thread countdownThread = null;
    private LinearLayout iconLayout;
    private FrameLayout gifContainer;
    private TextView hintText;
    /**
     * Set when an automatic submit starts and cleared by a delete, resetPage or clearCodeInput, so
     * a complete code cannot fire a second request until the input changes.
     */
    public volatile boolean isSubmitting;
    /**
     * Start of the trade-confirm call, or -1 when no confirm is being timed; reportConfirmTime
     * resets it.
     */
    private long confirmStartTime = -1;
    /**
     * True when the host's check type is 1; selects the back icon and makes showContent animate
     * the page in.
     */
    private boolean isCheckTypeOne = false;
    private boolean altIconMode = false;
    private LinearLayout moreLayout;
    /**
     * The agreement toggle views are only found in quick-pay mode with user agreements, so they
     * stay null otherwise and every listener guards them. The Integer tag on toggleIcon is 0 or 1,
     * and 0 makes a complete code click linkText instead of submitting.
     */
    public FrameLayout toggleLayout;
    public ImageView toggleIcon;
    public TextView toggleText;
    public TextView moreText;
    public TextView linkText;
    /**
     * Single-button dialog for blocked bind-card error codes; its button dismisses it and finishes
     * the host.
     */
    public CJPayDialog errorDialog;
    /**
     * From the "param_verify_code_enter_from" extra; 1 and 2 choose the bind-card path and enable
     * reportEvent, while any other value, including the default 0, chooses the withdraw path.
     */
    public int enterFrom;
    /**
     * One-shot flags so the input and no-SMS impression events are each sent once per fragment
     * instance.
     */
    public boolean inputReported = false;
    public boolean noSmsReported = false;
    /**
     * Read in initViews; submitWithdraw sends nothing unless it is greater than zero.
     */
    public int withdrawAmount;
    /**
     * Both come from intent extras and stay null when absent; the bind-flow resend needs both, and
     * submitBindCard needs ulPayParams.
     */
    BankUserInfo bankUserInfo;
    UnionPayResponse ulPayParams;


    public int getLayoutId() {
        return 2131692708;
    }

    /**
     * Wires the back icon, keyboard, resend button, agreement toggle, more text, link text and
     * no-SMS icon, and relies on the views that initViews has already found.
     */
    public void bindListeners(View view) {
        // Back is delegated to the host activity's own back handling.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            public void onInput(String key) {
                // Any new key hides the inline error and brings the phone line back into the
                // shared message slot.
                showErrorTip(false, null);
                showMobileText(true);

                // Read before inputChar, so this is the slot the key is about to fill; with
                // codeInput "12????" and position 2, key "7" gives "12" + "7" + "???" = "127???".
                int currentPosition = codeEditText.getCurrentPosition();
                if (currentPosition >= 0 && currentPosition < 6) {
                    // The first-slot and last-slot branches give the same result as the general
                    // case; a position outside 0 to 5 leaves codeInput unchanged although the key
                    // still reaches the code view.
                    if (currentPosition == 0) {
                        String remainingPart = codeInput.substring(1, 6);
                        codeInput = key + remainingPart;
                    } else if (currentPosition == 5) {
                        String prefix = codeInput.substring(0, 5);
                        codeInput = prefix + key;
                    } else {
                        String prefix = codeInput.substring(0, currentPosition);
                        String suffix = codeInput.substring(currentPosition + 1, 6);
                        codeInput = prefix + key + suffix;
                    }
                }

                codeEditText.inputChar(key);

                // The check runs 300 ms later against codeInput as it is at that moment, so a
                // delete within the window stops the submission; it is skipped once the host is
                // finishing.
                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (codeInput.length() >= 6 && !codeInput.contains("?") && !isSubmitting) {
                            // Tag 0 means the agreement toggle is shown and not selected, so the
                            // complete code only clicks the link, which hides the host overlay.
                            // Tag 1, or no toggle at all, starts the real submission.
                            if (toggleIcon != null && (Integer) toggleIcon.getTag() == 0) {
                                if (linkText != null) {
                                    linkText.performClick();
                                }
                            } else {
                                if (codeEditText != null) {
                                    codeEditText.setLoading(true);
                                }
                                // Set before submitting so another complete-code check inside the
                                // same window does not send a second request.
                                isSubmitting = true;
                                checkNetworkAndSubmit();
                            }
                        }
                    }
                }, 300);

                // The input event is reported only on the first key of this fragment instance.
                if (!inputReported) {
                    inputReported = true;
                    reportEvent("wallet_addbcard_captcha_input", buildEventParams("", true, "", 0));
                }
            }

            public void onDelete() {
                // Cleared first so that re-completing the code after a delete can auto-submit
                // again.
                isSubmitting = false;
                codeEditText.deleteChar();
                // Read after deleteChar, the reverse of onInput, so the slot set back to "?" is
                // the one the view reports after deleting; if it reports 5, "123456" becomes
                // "12345?".
                int currentPosition = codeEditText.getCurrentPosition();
                // Out-of-range positions return before the fixed-index substring calls run.
                if (currentPosition < 0 || currentPosition >= 6) {
                    return;
                }
                if (currentPosition == 0) {
                    String remainingPart = codeInput.substring(1, 6);
                    codeInput = "?" + remainingPart;
                } else if (currentPosition == 5) {
                    String prefix = codeInput.substring(0, 5);
                    codeInput = prefix + "?";
                } else {
                    String prefix = codeInput.substring(0, currentPosition);
                    String suffix = codeInput.substring(currentPosition + 1, 6);
                    codeInput = prefix + "?" + suffix;
                }
            }
        });

        resendButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Ignored while a card check or resend is in flight; offline taps only show a
                // toast.
                if (isLoading()) {
                    return;
                }
                if (!DisplayUtils.isNetworkAvailable(getActivity())) {
                    DisplayUtils.showToast(getActivity(), getString(2131569594));
                    return;
                }

                // Bind flows resend through signSms only when params, user info and
                // bindCardRequests are all present; otherwise nothing is sent, although the click
                // event is still reported.
                if (enterFrom == 1 || enterFrom == 2) {
                    if (ulPayParams != null && bankUserInfo != null && bindCardRequests != null) {
                        bindCardRequests.signSms(ulPayParams, bankUserInfo, new NetworkCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // Success and failure share handleSendSmsResponse, which restarts
                                // the countdown in both cases.
                                handleSendSmsResponse(response);
                            }

                            @Override
                            public void onFailure(JSONObject failResponse) {
                                handleSendSmsResponse(failResponse);
                            }
                        });
                        // Loading is set once the call has been issued, so a second tap is ignored
                        // until handleSendSmsResponse clears it.
                        setLoading(true);
                    }
                } else {
                    // Other flows resend through the card check, whose success handler restarts
                    // the countdown.
                    requestCardCheck();
                }

                reportEvent("wallet_addbcard_captcha_click",
                        buildEventParams("获取验证码", true, "", 0));
            }
        });

        if (toggleLayout != null) {
            toggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the tag between 0 and 1; toggleText is visible only at 1, which is
                    // also the state that lets an auto-submit go through.
                    if ((Integer) toggleIcon.getTag() == 1) {
                        toggleIcon.setTag(0);
                        toggleText.setVisibility(View.GONE);
                        toggleIcon.setImageResource(2130843434);
                    } else {
                        toggleIcon.setTag(1);
                        toggleText.setVisibility(View.VISIBLE);
                        toggleIcon.setImageResource(2130843435);
                    }
                }
            });
        }

        if (moreText != null) {
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more text acts as a second tap target for the toggle.
                    if (toggleLayout != null) {
                        toggleLayout.performClick();
                    }
                }
            });
        }

        if (linkText != null) {
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a WithdrawPwdOrSmsCodeCheckActivity host has its overlay hidden; any
                    // other host is ignored.
                    if (getActivity() == null || !(getActivity() instanceof WithdrawPwdOrSmsCodeCheckActivity)) {
                        return;
                    }
                    ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).setOverlayVisible(false);
                }
            });
        }

        noSmsIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() == null || !(getActivity() instanceof WithdrawBaseActivity)) {
                    return;
                }
                // Asks the host to switch fragments with arguments -1, 2, true, reports the
                // question-mark click, and reports the no-SMS impression once.
                WithdrawPwdOrSmsCodeCheckActivity activity = (WithdrawPwdOrSmsCodeCheckActivity) getActivity();
                activity.switchFragment(-1, 2, true);
                reportEvent("wallet_addbcard_captcha_click",
                        buildEventParams("问号", true, "", 0));
                if (!noSmsReported) {
                    noSmsReported = true;
                    reportEvent("wallet_addbcard_captcha_nosms_imp",
                            buildEventParams("", true, "", 0));
                }
            }
        });
    }

    /**
     * Only reports the page impression, which reportEvent drops outside the bind flows.
     */
    public void initData(View view, Bundle savedInstanceState) {
        reportEvent("wallet_addbcard_captcha_imp", buildEventParams("", true, "", 0));
    }

    /**
     * Finds the views, picks the icon, highlight colour and layout by mode, and starts the first
     * code cycle. Quick-pay withdraw requests a card check first and starts the countdown on its
     * success; other modes treat the code as already sent and start the 60-second countdown at
     * once.
     */
    public void initViews(View view) {
        withdrawAmount = getIntParam("TTCJPayKeyWithdrawAmountParams", 0);
        rootLayout = (RelativeLayout) view.findViewById(2131175645);
        // The page stays hidden until setProgressVisible, showContent or onHiddenChanged shows it.
        rootLayout.setVisibility(View.GONE);
        loadingLayout = (FrameLayout) view.findViewById(2131175537);
        iconLayout = (LinearLayout) view.findViewById(2131175536);
        gifContainer = (FrameLayout) view.findViewById(2131175519);
        loadingLayout.setVisibility(View.GONE);

        hintText = (TextView) view.findViewById(2131175539);
        hintText.setVisibility(View.GONE);

        backIcon = (ImageView) rootLayout.findViewById(2131175441);
        resendButton = (TextView) view.findViewById(2131175518);
        noSmsIcon = (ImageView) view.findViewById(2131175606);
        noSmsIcon.setImageResource(2130843467);

        // The no-SMS icon is shown only when the intent flag asks for it.
        boolean needShowNoSmsIcon = getBooleanParam(
                "param_show_cannot_receive_verification_code_view", false);
        if (needShowNoSmsIcon) {
            noSmsIcon.setVisibility(View.VISIBLE);
        } else {
            noSmsIcon.setVisibility(View.GONE);
        }

        mobileText = (TextView) view.findViewById(2131175646);
        errorText = (TTCJPayAutoAlignmentTextView) view.findViewById(2131175647);
        errorText.setTextColor(ThemeUtils.getErrorColor());
        keyboardView = (TTCJPayKeyboardView) view.findViewById(2131175527);
        titleText = (TextView) view.findViewById(2131175545);

        // A nonzero errorCount from CashierManager is passed as the image resource of a 58 dp gif
        // view, which replaces the icon layout; with zero, the icon layout is shown instead.
        if (CashierManager.getInstance().errorCount > 0) {
            iconLayout.setVisibility(View.GONE);
            TTCJPayGifImageView gifImageView = new TTCJPayGifImageView(getActivity());
            FrameLayout.LayoutParams gifLayoutParams = new FrameLayout.LayoutParams(
                    DisplayUtils.dipToPx(getActivity(), 58.0f),
                    DisplayUtils.dipToPx(getActivity(), 58.0f));
            gifImageView.setImageResource(CashierManager.getInstance().errorCount);
            gifImageView.setLayoutParams(gifLayoutParams);
            gifContainer.addView(gifImageView);
            gifContainer.setVisibility(View.VISIBLE);
        } else {
            gifContainer.setVisibility(View.GONE);
            iconLayout.setVisibility(View.VISIBLE);
        }

        int checkType = 0;
        if (getActivity() != null) {
            // The cast requires the host to be WithdrawPwdOrSmsCodeCheckActivity; without an
            // activity, checkType stays 0.
            checkType = ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).getCheckType();
        }
        if (checkType == 1) {
            isCheckTypeOne = true;
        } else {
            isCheckTypeOne = false;
        }
        if (isCheckTypeOne || altIconMode) {
            backIcon.setImageResource(2130843475);
        } else {
            backIcon.setImageResource(2130843473);
        }

        // Fresh input state: six empty slots and no submission pending.
        codeInput = "??????";
        isSubmitting = false;
        // Colour precedence: a non-empty theme buttonColor wins, otherwise showStyle 3 gives
        // "#fe2c55", otherwise "#f85959". It is written to a static field, so it applies to every
        // code view and is set before this one is looked up.
        String defaultColor = "#f85959";
        if (CashierManager.pendingResponse != null
                && CashierManager.pendingResponse.confirmConfig.showStyle == 3) {
            defaultColor = "#fe2c55";
        }
        String borderColor = defaultColor;
        if (CashierManager.pendingResponse != null
                && !TextUtils.isEmpty(CashierManager.pendingResponse.confirmConfig.theme.buttonColor)) {
            borderColor = CashierManager.pendingResponse.confirmConfig.theme.buttonColor;
        }
        TTCJPayVerificationCodeEditText.highlightColor = borderColor;
        codeEditText = (TTCJPayVerificationCodeEditText) view.findViewById(2131175641);
        timerHandler = new CountdownHandler(this);

        // Without an activity or intent, enterFrom stays 0, which selects the withdraw path, and
        // the bind-flow fields stay null.
        if (getActivity() != null && getActivity().getIntent() != null) {
            enterFrom = getIntParam(
                    "param_verify_code_enter_from", 0);
            isResetPassword = getBooleanParam(
                    "param_is_reset_password", false);
            smsToken = getStringParam("param_ul_pay_send_sms_token");
            if (getActivity().getIntent().hasExtra("param_ul_pay_sms_need_params")) {
                ulPayParams = (UnionPayResponse) getActivity().getIntent()
                        .getSerializableExtra("param_ul_pay_sms_need_params");
            }
            if (getActivity() != null && getActivity().getIntent() != null
                    && getActivity().getIntent().hasExtra("param_ul_pay_sms_real_name")) {
                bankUserInfo = (BankUserInfo) getActivity().getIntent()
                        .getSerializableExtra("param_ul_pay_sms_real_name");
            }
        }

        // Quick-pay withdraw hides the phone line until the card check succeeds.
        if (isQuickPayWithdraw()) {
            titleText.setText(getActivity().getResources().getString(2131569685));
            showMobileText(false);
            requestCardCheck();

            // With agreements, resend is right-aligned to the code view, the agreement row appears
            // with the toggle unselected, and the link is capped at the screen width minus 167 dp.
            // A title is filled in only when there is exactly one agreement and its title is not
            // empty.
            if (CashierManager.pendingRequest != null
                    && CashierManager.pendingRequest.userAgreements != null
                    && CashierManager.pendingRequest.userAgreements.size() > 0) {
                RelativeLayout.LayoutParams resendLayoutParams =
                        (RelativeLayout.LayoutParams) resendButton.getLayoutParams();
                resendLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, codeEditText.getId());
                resendLayoutParams.setMargins(0, 0, 0, 0);
                resendButton.setGravity(Gravity.RIGHT);

                moreLayout = (LinearLayout) view.findViewById(2131175428);
                moreLayout.setVisibility(View.VISIBLE);
                toggleLayout = (FrameLayout) view.findViewById(2131175555);
                toggleIcon = (ImageView) view.findViewById(2131175468);
                toggleText = (TextView) view.findViewById(2131175469);
                moreText = (TextView) view.findViewById(2131175471);
                toggleIcon.setTag(0);
                linkText = (TextView) view.findViewById(2131175470);
                linkText.setSingleLine(true);
                linkText.setEllipsize(TextUtils.TruncateAt.END);
                linkText.setMaxWidth(DisplayUtils.getScreenWidth(getActivity())
                        - DisplayUtils.dipToPx(getActivity(), 167.0f));

                if (CashierManager.pendingRequest.userAgreements.size() == 1
                        && !TextUtils.isEmpty(CashierManager.pendingRequest.userAgreements.get(0).title)) {
                    linkText.setText(CashierManager.pendingRequest.userAgreements.get(0).title);
                }
            } else {
                RelativeLayout.LayoutParams resendLayoutParams =
                        (RelativeLayout.LayoutParams) resendButton.getLayoutParams();
                resendLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, codeEditText.getId());
                // Centres the resend label: the int cast applies to the difference before halving,
                // so with a 1080 px screen and a 200.5 px label, 879 halves to 439, then 14.5 dp
                // in pixels is subtracted.
                int offset = (int) (DisplayUtils.getScreenWidth(getActivity())
                        - resendButton.getPaint().measureText(
                                getActivity().getResources().getString(2131569567))) / 2
                                - DisplayUtils.dipToPx(getActivity(), 14.5f);
                resendLayoutParams.setMargins(offset, 0, 0, 0);
                resendButton.setGravity(Gravity.LEFT);
            }
        } else {
            titleText.setText(getActivity().getResources().getString(2131569698));
            showMobileText(true);
            // Non-quick-pay modes show the phone line and lock resend for 60 seconds straight
            // away.
            updateResendState(false, 60);
            startCountdown(60);
            RelativeLayout.LayoutParams resendLayoutParams =
                    (RelativeLayout.LayoutParams) resendButton.getLayoutParams();
            resendLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, codeEditText.getId());
            int offset = (int) (DisplayUtils.getScreenWidth(getActivity())
                    - resendButton.getPaint().measureText(
                            getActivity().getResources().getString(2131569567))) / 2
                            - DisplayUtils.dipToPx(getActivity(), 14.5f);
            resendLayoutParams.setMargins(offset, 0, 0, 0);
            resendButton.setGravity(Gravity.LEFT);
        }

        // The error tip starts hidden, leaving the phone line or nothing in the shared slot.
        showErrorTip(false, null);
    }

    @Override
    public void setProgressVisible(boolean animate, boolean visible) {
        if (getActivity() == null) {
            return;
        }
        if (animate) {
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    DisplayUtils.animateView(rootLayout, visible, getActivity(),
                            PayCommonUtils.createEmptyCallback(visible, getActivity()));
                }
            });
        } else {
            if (visible) {
                DisplayUtils.setStatusBarStyle(-1, getActivity());
                rootLayout.setVisibility(View.VISIBLE);
            } else {
                rootLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores the idle state after a failed or cancelled submit: loading hidden, back icon and
     * mode title back, code cleared and isSubmitting reset. With showToast true, a toast shows
     * errorMsg or a generic fallback and the tip stays hidden; with showToast false, a non-empty
     * errorMsg appears inline, and an empty one shows nothing.
     */
    public void resetPage(boolean resetButton, String errorMsg, boolean showToast) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (backIcon != null) {
            backIcon.setVisibility(View.VISIBLE);
        }
        if (titleText != null && getActivity() != null) {
            if (isQuickPayWithdraw()) {
                titleText.setText(getActivity().getResources().getString(2131569685));
            } else {
                titleText.setText(getActivity().getResources().getString(2131569698));
            }
        }
        codeInput = "??????";
        isSubmitting = false;
        if (codeEditText != null) {
            codeEditText.clearInput();
        }
        if (getActivity() != null && showToast) {
            DisplayUtils.showToast(getActivity(), !TextUtils.isEmpty(errorMsg) ? errorMsg :
                    getActivity().getResources().getString(2131569594), 0);
        }
        // For example, ("x", false) shows "x" inline, while ("", true) shows only the fallback
        // toast.
        showErrorTip(!TextUtils.isEmpty(errorMsg) && !showToast,
                !TextUtils.isEmpty(errorMsg) && !showToast ? errorMsg : null);
    }

    /**
     * Builds a two-button dialog stored on the host's confirmDialog: the left button resets the
     * page, and the right one dismisses it and resubmits 400 ms later if the host is still alive.
     * Resubmitting goes back through checkNetworkAndSubmit, so a device that is still offline
     * lands on this dialog again.
     */
    public void showRetryDialog() {
        ButtonInfo retryInfo = new ButtonInfo();
        retryInfo.leftButtonDesc = getString(2131569527);
        retryInfo.rightButtonDesc = getString(2131569635);
        retryInfo.pageDesc = getString(2131569594);
        retryInfo.buttonType = "2";

        try {
            final WithdrawBaseActivity baseActivity = (WithdrawBaseActivity) getActivity();
            View.OnClickListener closeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((WithdrawBaseActivity) getActivity()).confirmDialog.dismiss();
                    resetPage(true, "", false);
                }
            };
            View.OnClickListener confirmClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((WithdrawBaseActivity) getActivity()).confirmDialog.dismiss();
                    rootLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            checkNetworkAndSubmit();
                        }
                    }, 400);
                }
            };
            String leftText = retryInfo.leftButtonDesc;
            String rightText = retryInfo.rightButtonDesc;
            String singleText = retryInfo.buttonDesc;
            String type = retryInfo.buttonType;
            // type "2" shows the left and right buttons, any other type only the single button
            switch (type) {
                case "2":
                    singleText = "";
                    break;
                default:
                    leftText = "";
                    rightText = "";
                    break;
            }

            baseActivity.confirmDialog = PayCommonUtils.createCommonDialog(
                    baseActivity,
                    retryInfo.pageDesc,
                    "",
                    leftText,
                    rightText,
                    singleText,
                    closeClickListener,
                    confirmClickListener,
                    new DismissOnClickListener(baseActivity),
                    0, 0,
                    baseActivity.getResources().getColor(2131626244),
                    false,
                    baseActivity.getResources().getColor(2131626244),
                    false,
                    baseActivity.getResources().getColor(2131626244),
                    false,
                    2131493229);
            baseActivity.confirmDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Only the flag changes; the loading views are handled by the submit methods and
        // hideLoadingState.
        isLoading = loading;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 启动倒计时线程；onStop 之后在 onStart 中按经过的时间恢复
     *
     * @param seconds 需要倒计时的秒数
     */
    public void startCountdown(int seconds) {
        // Re-arms the current flag; if a thread is still alive, nothing new starts and the running
        // thread keeps its own count.
        countdownActive.set(true);
        final AtomicBoolean active = countdownActive;
        // The alive check keeps two threads from sending ticks at once.
        if (countdownThread == null || !countdownThread.isAlive()) {
            countdownThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    int countdownSeconds = seconds;
                    while (countdownSeconds > 0 && active.get()) {
                        // Re-read on each tick so that onDestroyView nulling the field ends the
                        // loop.
                        CountdownHandler handler = timerHandler;
                        if (handler == null) {
                            break;
                        }
                        Message msg = handler.obtainMessage();
                        msg.arg1 = countdownSeconds;
                        // Stored before sending, so onStop sees the last value shown; starting
                        // from 60, after three ticks the values sent are 60, 59 and 58, and
                        // remainingSeconds is 58.
                        remainingSeconds = msg.arg1;
                        msg.what = 0;
                        handler.sendMessage(msg);
                        try {
                            // An interrupt only shortens this sleep; the loop carries on with the
                            // next second.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                        countdownSeconds --;
                    }

                    // The finish message is sent only if the countdown was not stopped; a stopped
                    // thread leaves any resume to onStart.
                    CountdownHandler finishHandler = timerHandler;
                    if (active.get() && finishHandler != null) {
                        Message msg = finishHandler.obtainMessage();
                        remainingSeconds = 0;
                        msg.what = 17;
                        finishHandler.sendMessage(msg);
                    }
                }
            };
            countdownThread.start();
        }
    }

    /**
     * Enabled shows the plain label in the enabled colour, while disabled formats the countdown
     * into the label with another colour; it does nothing before the button is found.
     */
    public void updateResendState(boolean enabled, int countdown) {
        if (resendButton == null) {
            return;
        }
        resendButton.setEnabled(enabled);
        if (enabled) {
            resendButton.setText(context.getResources().getString(2131569567));
            resendButton.setTextColor(context.getResources().getColor(2131626224));
        } else {
            resendButton.setText(context.getResources().getString(2131569638, countdown));
            resendButton.setTextColor(context.getResources().getColor(2131626234));
        }
    }

    /**
     * When offline, no request is sent and the retry dialog is shown instead.
     */
    public void checkNetworkAndSubmit() {
        if (DisplayUtils.isNetworkAvailable(context)) {
            submitByMode();
        } else {
            showRetryDialog();
        }
    }

    /**
     * True only when the pending request is "quickpay" with needSms "1"; false when either is
     * absent or there is no activity.
     */
    private boolean isQuickPayWithdraw() {
        if (getActivity() == null) {
            return false;
        }
        if (CashierManager.pendingRequest != null
                && "quickpay".equals(CashierManager.pendingRequest.paymentType)
                && "1".equals(CashierManager.pendingRequest.needSms)) {
            return true;
        }
        return false;
    }

    /**
     * enterFrom 1 or 2 goes to bindCardSign; every other value goes to the trade-confirm post.
     */
    private void submitByMode() {
        if (enterFrom == 1 || enterFrom == 2) {
            submitBindCard();
        } else {
            submitWithdraw();
        }
    }

    /**
     * Returns silently while the token, ulPayParams or bindCardRequests are missing, so nothing is
     * sent and no loading is shown.
     */
    private void submitBindCard() {
        if (TextUtils.isEmpty(smsToken) || ulPayParams == null || bindCardRequests == null) {
            return;
        }
        if (TextUtils.isEmpty(codeInput)) {
            return;
        }
        requestStartTime = System.currentTimeMillis();
        bindCardRequests.bindCardSign(
                ulPayParams, smsToken, codeInput, new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A response without "retCode" is handled as a wrong code: loading hidden, retMsg
                // shown as toast and tip, two error events sent, and the host finished.
                if (!response.has("retCode")) {
                    hideLoadingState();
                    if (!TextUtils.isEmpty(response.optString("retMsg"))) {
                        DisplayUtils.showToast(getActivity(), response.optString("retMsg"));
                        showErrorTip(true, response.optString("retMsg"));
                    }
                    SmsCodeFragment.this.reportEvent(
                            "wallet_addbcard_captcha_error_info",
                            buildEventParams("", true, "", 0));
                    SmsCodeFragment.this.reportEvent(
                            "wallet_addbcard_captcha_submit_result",
                            buildEventParams("", false, "验证码有误",
                                    System.currentTimeMillis() - requestStartTime));
                    getActivity().finish();
                    return;
                }

                String retCode = null;
                try {
                    retCode = response.getString("retCode");
                } catch (JSONException e) {
                }

                // "0000" is success; enterFrom 1 continues the bind-card flow, and enterFrom 2
                // queries and closes.
                if ("0000".equals(retCode)) {
                    if (enterFrom == 1) {
                        SmsCodeFragment.this.reportEvent(
                                "wallet_addbcard_captcha_submit_result",
                                buildEventParams("", false, "添加成功",
                                        System.currentTimeMillis() - requestStartTime));

                        // Scene 1002 opens the withdraw flow with a callback first, and the branch
                        // below still runs.
                        if (CardFlowHelper.bindScene == 1002) {
                            CardFlowHelper.openWithdrawWithCallback(getActivity(),
                                    true, CardFlowHelper.bindScene, "", null);
                        }

                        try {
                            // When the phone step was shown, five merchant fields from the
                            // response are merged into the ulParamJsonStr JSON and handed to the
                            // password-set page. Its execute type is 7, or 10 for scene 1002, or
                            // 12 for scene 1005; a JSON parse error skips the launch.
                            if (CardFlowHelper.phoneStepShown) {
                                try {
                                    JSONObject ulParams = new JSONObject(
                                            ulPayParams.ulParamJsonStr);
                                    ulParams.put("mercId", response.optString("mercId"));
                                    ulParams.put("mercUserNo",
                                            response.optString("mercUserNo"));
                                    ulParams.put("mercOrderNo",
                                            response.optString("mercOrderNo"));
                                    ulParams.put("mercOrderDate",
                                            response.optString("mercOrderDate"));
                                    ulParams.put("mercSign",
                                            response.optString("mercSign"));

                                    int executeType = 7;
                                    if (CardFlowHelper.bindScene == 1002) {
                                        executeType = 10;
                                    } else if (CardFlowHelper.bindScene == 1005) {
                                        executeType = 12;
                                    }

                                    Intent intent = new Intent(getActivity(),
                                            PasswordSetPasswordActivity.class)
                                            .putExtra(
                                                    "TTCJPayKeyPasswordExecuteTypeParams",
                                                    executeType)
                                            .putExtra(
                                                    "tt_cj_pay_key_password_set_pwd_for_bind_card",
                                                    ulParams.toString());
                                    Activity hostActivity = getActivity();
                                    IntentHook.onStartActivity(intent);
                                    hostActivity.startActivity(intent);
                                    PayCommonUtils.applyActivityTransition(getActivity());
                                } catch (JSONException e) {
                                }
                            } else {
                                // Otherwise scene 1005 opens the withdraw page by type, and other
                                // scenes open it with the user uid, or "" when there is no bank
                                // user info.
                                if (CardFlowHelper.bindScene == 1005) {
                                    CardFlowHelper.openWithdrawPageByType(getActivity(),
                                            true, CardFlowHelper.bindScene, true, "",
                                            null);
                                } else {
                                    CardFlowHelper.openWithdrawPage(
                                            getActivity(), true,
                                            CardFlowHelper.bindScene,
                                            bankUserInfo != null ? bankUserInfo.uid : "", true,
                                            new CardFlowHelper.Callback() {
                                        @Override
                                        public void onComplete() {
                                            if (getActivity() != null) {
                                                DisplayUtils.showToast(getActivity(),
                                                        getActivity().getResources().getString(
                                                                2131569521));
                                                Map<String, String> params =
                                                        PayCommonUtils.getAnalyticsParams(
                                                                getActivity());
                                                if (CashierManager.getInstance()
                                                        .observer != null) {
                                                    CashierManager.getInstance().observer
                                                            .onEvent(
                                                                    "wallet_addbcard_page_toast_info",
                                                                    params);
                                                }
                                                // After the success toast and event, the host is
                                                // finished in every scene except 1003.
                                                if (CardFlowHelper.bindScene != 1003) {
                                                    getActivity().finish();
                                                    PayCommonUtils
                                                            .applyActivityTransition(
                                                                    getActivity());
                                                }
                                            }
                                        }
                                    });
                                }

                            }
                        } catch (Exception e) {
                        }
                    } else if (enterFrom == 2) {
                        // enterFrom 2 shows the success toast except in scene 1005, then runs
                        // QueryTimeoutRunnable on the UI thread with a fresh enabled
                        // BindCardRequests; the host is not finished here.
                        if (getActivity() != null) {
                            if (CardFlowHelper.bindScene != 1005) {
                                DisplayUtils.showToast(getActivity(),
                                        getActivity().getResources().getString(2131569521));
                            }
                            Activity activity = getActivity();
                            if (activity != null) {
                                BindCardRequests stCardRequests = new BindCardRequests();
                                stCardRequests.enabled = true;
                                activity.runOnUiThread(new QueryTimeoutRunnable(
                                        activity, stCardRequests));
                            }
                            PayCommonUtils.applyActivityTransition((Activity) context);
                        }
                    }
                } else {
                    // Failure: codes 40091501 and 40091502 each get their own inline message and
                    // clear the digits for retyping. Blocked codes get a single-button dialog that
                    // closes the host, and any other code shows retMsg as a toast and finishes the
                    // host.
                    hideLoadingState();
                    if ("40091501".equals(retCode)) {
                        showErrorTip(true, getString(2131569671));
                        clearCodeInput();
                    } else if ("40091502".equals(retCode)) {
                        showErrorTip(true, getString(2131569672));
                        clearCodeInput();
                    } else if (PayCommonUtils.isErrorCodeBlocked(retCode)) {
                        ButtonInfo buttonInfo = new ButtonInfo();
                        buttonInfo.pageDesc = response.optString("retMsg");
                        buttonInfo.errorCode = retCode;
                        buttonInfo.buttonDesc = getString(2131569473);
                        final ButtonInfo confirmInfo = buttonInfo;
                        if (getActivity() != null) {
                            View.OnClickListener confirmClick = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    errorDialog.dismiss();
                                    if (getActivity() != null
                                            && !getActivity().isFinishing()) {
                                        getActivity().finish();
                                    }
                                }
                            };
                            String buttonText = confirmInfo.buttonDesc;
                            String msg = "";
                            // The dialog's second line, formatted with the error code, is filled
                            // only when the code is still blocked.
                            if (PayCommonUtils.isErrorCodeBlocked(confirmInfo.errorCode)) {
                                msg = getString(2131569686, confirmInfo.errorCode);
                            }
                            errorDialog = PayCommonUtils.createCommonDialogWithColor(
                                    getActivity(),
                                    confirmInfo.pageDesc,
                                    msg,
                                    "",
                                    "",
                                    buttonText,
                                    null,
                                    null,
                                    confirmClick,
                                    0, 0,
                                    getResources().getColor(2131626244),
                                    false,
                                    getResources().getColor(2131626244),
                                    false,
                                    getResources().getColor(2131626244),
                                    false,
                                    2131493229,
                                    getResources().getColor(2131626234));
                            errorDialog.show();
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.optString("retMsg"))) {
                            DisplayUtils.showToast(context, response.optString("retMsg"));
                        }
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                // A transport failure keeps the typed code, so the retry dialog resubmits the same
                // digits.
                showRetryDialog();
                hideLoadingState();
            }
        });

        // Loading is shown and back hidden while waiting; hideLoadingState or resetPage restores
        // them.
        setLoading(true);
        if (backIcon != null) {
            backIcon.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void submitWithdraw() {
        // Each guard returns without sending or showing loading: no pending response or activity,
        // a non-positive amount, no pending request, or no built request.
        if (CashierManager.pendingResponse == null || getActivity() == null) {
            return;
        }
        if (withdrawAmount <= 0) {
            return;
        }
        if (CashierManager.pendingRequest == null) {
            return;
        }
        TradeConfirmRequest request = PayCommonUtils.buildTradeInfo(getActivity(),
                CashierManager.pendingResponse, CashierManager.pendingRequest);
        if (request == null) {
            return;
        }
        // Method and both amounts are overridden with this screen's withdraw amount.
        request.method = "cashdesk.sdk.withdraw.confirm";
        request.tradeAmount = withdrawAmount;
        request.payAmount = withdrawAmount;

        // When the host holds an smsToken, it is encrypted and sent as the password with type "2"
        // and a fields list naming "pwd". If encryption yields an empty string, a toast is shown
        // and nothing is sent.
        if (!TextUtils.isEmpty(((WithdrawPwdOrSmsCodeCheckActivity)
                getActivity()).smsToken)) {
            String encryptedToken = PayCommonUtils.encryptAndEncode(
                    ((WithdrawPwdOrSmsCodeCheckActivity)
                            getActivity()).smsToken);
            if (TextUtils.isEmpty(encryptedToken)) {
                if (context != null) {
                    DisplayUtils.showToast(context, context.getResources().getString(2131569595), 0);
                }
                return;
            }
            request.password = encryptedToken;
            request.passwordType = "2";
            request.fieldsInfo = new PayFieldsInfo();
            request.fieldsInfo.version = 1;
            request.fieldsInfo.type1 = 2;
            request.fieldsInfo.type2 = 1;
            request.fieldsInfo.fields.add("pwd");
        }

        // The typed code goes as smsCode, together with verify type "1" and the host's verifyCode.
        request.smsCode = codeInput;
        request.verifyType = "1";
        request.verifyInput = ((WithdrawPwdOrSmsCodeCheckActivity)
                getActivity()).verifyCode;

        String requestUrl = PayCommonUtils.getGatewayUrl(true);
        String requestJson = request.toJson();
        String appId = CashierManager.pendingResponse == null
                ? null : CashierManager.pendingResponse.merchantInfo.appId;
        // Posted to the gateway as "tp.cashdesk.trade_confirm"; both outcomes reach
        // handleConfirmResponse with the amount as a string.
        confirmRequest = NetworkClient2.post(
                requestUrl,
                PayCommonUtils.buildRequestParams("tp.cashdesk.trade_confirm", requestJson, appId),
                PayCommonUtils.buildRequestHeaders(requestUrl, "tp.cashdesk.trade_confirm"),
                new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                handleConfirmResponse(response, String.valueOf(withdrawAmount));
            }

            @Override
            public void onFailure(JSONObject failResponse) {
                handleConfirmResponse(failResponse, String.valueOf(withdrawAmount));
            }
        });

        // The timer starts after the post, and reportConfirmTime measures from here.
        confirmStartTime = System.currentTimeMillis();
        setLoading(true);
        if (backIcon != null) {
            backIcon.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used both on first entry in quick-pay mode and for resend outside the bind flows; it does
     * nothing without the pending response and request. The card number is added only for
     * "quickpay", and loading stays set until handleCardCheckResponse clears it.
     */
    public void requestCardCheck() {
        if (CashierManager.pendingResponse == null || CashierManager.pendingRequest == null) {
            return;
        }
        String payType = CashierManager.pendingRequest.paymentType;
        CardCheckRequest request = new CardCheckRequest();
        request.merchantId = CashierManager.pendingResponse.merchantInfo.merchantId;

        if ("quickpay".equals(payType)) {
            request.cardItem = new CardItem();
            request.cardItem.card_no = CashierManager.pendingRequest.cardNo;
        }

        request.processInfo = CashierManager.pendingResponse.processInfo;
        request.riskInfo = PayCommonUtils.buildPayerInfo(getActivity(), false);
        String requestUrl = PayCommonUtils.getGatewayUrl(false);
        String requestJson = request.toJsonString();
        String appId = CashierManager.pendingResponse == null
                ? null : CashierManager.pendingResponse.merchantInfo.appId;
        cardCheckRequest = NetworkClient2.post(
                requestUrl,
                PayCommonUtils.buildRequestParams(
                        "tp.cashdesk.card_check", requestJson, appId),
                PayCommonUtils.buildRequestHeaders(requestUrl, "tp.cashdesk.card_check"),
                new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                handleCardCheckResponse(response);
            }

            @Override
            public void onFailure(JSONObject failResponse) {
                handleCardCheckResponse(failResponse);
            }
        });
        setLoading(true);
    }

    /**
     * UI work is posted with runOnUiThread so it runs on the main thread whichever thread delivers
     * the callback. An "error_code" response gets a generic toast, a "response" object is parsed,
     * and a response with neither key does nothing.
     */
    public void handleCardCheckResponse(JSONObject response) {
        if (getActivity() == null) {
            return;
        }
        if (response.has("error_code")) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DisplayUtils.showToast(getActivity(),
                                getActivity().getResources().getString(2131569594), 0);
                    }
                });
            }
        } else if (response.has("response")) {
            JSONObject responseObj = response.optJSONObject("response");
            if (responseObj != null) {
                smsResponse =
                        PayResponseParser.parseSmsResponse(responseObj);
                final Activity activity = getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any parsed response restarts the 60-second lock before the result is
                        // inspected.
                        updateResendState(false, 60);
                        SmsCodeFragment.this.startCountdown(60);
                        // The first match wins: "CD0000" shows the phone line, buttonStatus "1"
                        // goes to handleButtonInfo, "CD0001" sends result code 108 and the finish
                        // broadcasts, and otherwise a non-empty appId is shown as a toast.
                        if ("CD0000".equals(smsResponse.merchantId)) {
                            showMobileText(true);
                            return;
                        }
                        if (smsResponse.paymentInfo != null
                                && "1".equals(smsResponse.paymentInfo.buttonStatus)) {
                            setLoading(false);
                            if (getActivity() == null || !(getActivity()
                                    instanceof WithdrawBaseActivity)) {
                                return;
                            }
                            handleButtonInfo(smsResponse.paymentInfo);
                            return;
                        }
                        if ("CD0001".equals(smsResponse.merchantId)) {
                            if (CashierManager.getInstance() != null) {
                                CashierManager.getInstance().setPayResultCode(108)
                                        .callPayCallback();
                            }
                            PayCommonUtils.sendFinishBroadcasts(getActivity());
                            return;
                        }
                        if (!TextUtils.isEmpty(smsResponse.appId)) {
                            DisplayUtils.showToast(context, smsResponse.appId, 0);
                        }
                    }
                });
            }
        }

        // Runs on the callback thread straight away, before the posted runnable.
        setLoading(false);
    }

    /**
     * Mirrors the card-check handling for the trade confirm. Network errors and missing response
     * objects both time the call as "0", track a reason, show the retry dialog and hide loading.
     */
    public void handleConfirmResponse(JSONObject response, String amount) {
        if (getActivity() == null) {
            return;
        }
        if (response.has("error_code")) {
            Activity activity = getActivity();
            if (activity != null) {
                reportConfirmTime("0");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        trackWithdrawResult(amount, "网络问题");
                        showRetryDialog();
                        hideLoadingState();
                    }
                });
            }
        } else if (response.has("response")) {
            JSONObject responseObj = response.optJSONObject("response");
            if (responseObj != null) {
                tradeResponse =
                        PayResponseParser.parsePasswordResponse(responseObj);
                final Activity activity = getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "CD0000" with a sign opens the protocol on the host, and without one
                        // resets the page; both are timed as "1".
                        if ("CD0000".equals(tradeResponse.orderNo)) {
                            if (!TextUtils.isEmpty(tradeResponse.sign)
                                    && getActivity() != null) {
                                trackWithdrawResult(amount, "提交成功");
                                WithdrawPwdOrSmsCodeCheckActivity checkActivity =
                                        (WithdrawPwdOrSmsCodeCheckActivity)
                                                getActivity();
                                checkActivity.openProtocol(tradeResponse.sign);
                            } else {
                                trackWithdrawResult(amount, "缺少trade_no");
                                resetPage(true, "", false);
                            }
                            reportConfirmTime("1");
                            return;
                        }

                        // Every other result is tracked with merchantId as the result text, and
                        // buttonStatus "1" is checked before any order code.
                        trackWithdrawResult(amount, tradeResponse.merchantId);
                        if (tradeResponse.extra != null
                                && "1".equals(tradeResponse.extra.buttonStatus)) {
                            setLoading(false);
                            resetPage(true, "", false);
                            reportConfirmTime("0");
                            if (getActivity() == null || !(getActivity()
                                    instanceof WithdrawBaseActivity)) {
                                return;
                            }
                            handleButtonInfo(tradeResponse.extra);
                        } else if ("PS1302".equals(tradeResponse.orderNo)
                                || "PS1303".equals(tradeResponse.orderNo)) {
                            resetPage(true,
                                    !"PS1302".equals(tradeResponse.orderNo)
                                            ? getActivity().getResources().getString(2131569697)
                                            : getActivity().getResources().getString(2131569671),
                                    false);
                            reportConfirmTime("0");
                        } else if ("CD0001".equals(tradeResponse.orderNo)) {
                            resetPage(true, "", false);
                            reportConfirmTime("0");
                            if (CashierManager.getInstance() != null) {
                                CashierManager.getInstance().setPayResultCode(108)
                                        .callPayCallback();
                            }
                            PayCommonUtils.sendFinishBroadcasts(getActivity());
                        } else if ("CD2104".equals(tradeResponse.orderNo)) {
                            if (CashierManager.pendingResponse != null
                                    && CashierManager.pendingResponse.userInfo != null
                                    && !TextUtils.isEmpty(
                                            CashierManager.pendingResponse.userInfo.declive_url)) {
                                Intent intent = H5Activity.createIntent(
                                        getActivity(),
                                        CashierManager.pendingResponse.userInfo.declive_url, "");
                                Activity hostActivity = getActivity();
                                IntentHook.onStartActivity(intent);
                                hostActivity.startActivity(intent);
                                PayCommonUtils.applyActivityTransition(getActivity());
                            }
                            resetPage(true, "", false);
                            reportConfirmTime("0");
                        } else {
                            // Any other code is shown as a toast through resetPage, falling back
                            // to the generic message when merchantId is empty.
                            resetPage(true, tradeResponse.merchantId, true);
                            reportConfirmTime("0");
                        }
                    }
                });
            } else {
                // A "response" key that is not an object is handled like a network error.
                Activity activity = getActivity();
                if (activity != null) {
                    reportConfirmTime("0");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            trackWithdrawResult(amount, "response为空");
                            showRetryDialog();
                            hideLoadingState();
                        }
                    });
                }
            }
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                reportConfirmTime("0");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        trackWithdrawResult(amount, "response为空");
                        showRetryDialog();
                        hideLoadingState();
                    }
                });
            }
        }

        // Cleared right away on the callback thread; the posted runnables handle the views.
        setLoading(false);
    }

    /**
     * The countdown restarts whether the resend succeeded or not. On "0000", the new token
     * replaces smsToken for the next submitBindCard; otherwise retMsg is shown as a toast and the
     * phone line returns.
     */
    public void handleSendSmsResponse(JSONObject response) {
        if (getActivity() == null) {
            return;
        }
        try {
            updateResendState(false, 60);
            startCountdown(60);
            if (response.has("retCode")
                    && "0000".equals(response.getString("retCode"))) {
                smsToken = response.optString("token");
            } else {
                if (!TextUtils.isEmpty(response.optString("retMsg"))) {
                    DisplayUtils.showToast(context, response.optString("retMsg"));
                }
                showMobileText(true);
            }
        } catch (Exception e) {
        }

        // Clearing loading lets the resend button react again.
        setLoading(false);
    }

    /**
     * The phone line and the error tip share one slot, and showing either hides the other; both
     * are capped at the screen width minus 39 dp on a single ellipsized line.
     */
    public void showMobileText(boolean show) {
        if (mobileText != null) {
            if (getActivity() == null) {
                return;
            }
            if (show) {
                mobileText.setMaxWidth(DisplayUtils.getScreenWidth(getActivity())
                        - DisplayUtils.dipToPx(getActivity(), 39.0f));
                mobileText.setEllipsize(TextUtils.TruncateAt.END);
                mobileText.setSingleLine(true);
                if (enterFrom == 1 || enterFrom == 2) {
                    // Bind flows mask numbers of at least 11 characters, keeping the first three
                    // and everything from index 7: "13812345678" becomes "138****5678". Shorter or
                    // missing numbers show only the label.
                    if (bankUserInfo != null
                            && !TextUtils.isEmpty(bankUserInfo.bank_mobile_no)
                            && bankUserInfo.bank_mobile_no.length() >= 11) {
                        String maskedPhone = bankUserInfo.bank_mobile_no.substring(0, 3)
                                + "****" + bankUserInfo.bank_mobile_no.substring(7);
                        mobileText.setText(getString(2131569655, maskedPhone));
                    } else {
                        mobileText.setText(getActivity().getResources().getString(2131569674));
                    }
                } else {
                    // Withdraw flows append the mobile from the pending response after a space
                    // when both pending objects exist and it is non-empty.
                    if (CashierManager.pendingRequest != null
                            && CashierManager.pendingResponse != null
                            && !TextUtils.isEmpty(CashierManager.pendingResponse.userInfo.mobile)) {
                        mobileText.setText(getActivity().getResources().getString(2131569674)
                                + " " + CashierManager.pendingResponse.userInfo.mobile);
                    } else {
                        mobileText.setText(getActivity().getResources().getString(2131569674));
                    }
                }
                if (errorText != null && errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.INVISIBLE);
                }
                mobileText.setVisibility(View.VISIBLE);
            } else {
                mobileText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Does nothing before both text views exist or without an activity; an empty message keeps
     * whatever text the tip showed before, over at most two lines.
     */
    public void showErrorTip(boolean show, String message) {
        if (errorText == null || mobileText == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (show) {
            errorText.setMaxWidth(DisplayUtils.getScreenWidth(getActivity())
                    - DisplayUtils.dipToPx(getActivity(), 39.0f));
            errorText.setEllipsize(TextUtils.TruncateAt.END);
            errorText.setMaxLines(2);
            if (!TextUtils.isEmpty(message)) {
                errorText.setText(message);
            }
            if (mobileText.getVisibility() == View.VISIBLE) {
                mobileText.setVisibility(View.INVISIBLE);
            }
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Button type "4" only shows its page text inline, and any other type opens the host's confirm
     * dialog; a null info or missing activity does nothing.
     */
    public void handleButtonInfo(ButtonInfo buttonInfo) {
        if (buttonInfo == null || getActivity() == null) {
            return;
        }
        if ("4".equals(buttonInfo.buttonType)) {
            if (!TextUtils.isEmpty(buttonInfo.pageDesc)) {
                showErrorTip(true, buttonInfo.pageDesc);
            }
        } else {
            ((WithdrawBaseActivity) getActivity()).showConfirmDialog(buttonInfo);
        }
    }

    /**
     * Sends "wallet_tixian_confirm" with account type, result text and amount when an observer is
     * registered; unlike reportEvent, it is not limited to the bind flows.
     */
    public void trackWithdrawResult(String amount, String resultInfo) {
        if (getActivity() == null || CashierManager.pendingResponse == null
                || CashierManager.pendingRequest == null) {
            return;
        }
        Map<String, String> params =
                WithdrawHelper.getCashierParams(getActivity(), null);
        params.put("account_type", CashierManager.pendingRequest.paymentType);
        params.put("tixian_result", resultInfo);
        params.put("tixian_amount", amount);
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_tixian_confirm", params);
        }
    }

    /**
     * Reports the span from confirmStartTime to now with result "1" or "0", then resets the start
     * to -1, so a second report before the next submit passes -1.
     */
    public void reportConfirmTime(String resultCode) {
        long endTime = System.currentTimeMillis();
        PayCommonUtils.reportTiming(getActivity(), confirmStartTime, endTime,
                resultCode, "wallet_cashier_confirm_time");
        confirmStartTime = -1;
    }

    /**
     * Same input reset as resetPage, but it leaves loading, title and messages untouched.
     */
    public void clearCodeInput() {
        codeInput = "??????";
        isSubmitting = false;
        if (codeEditText != null) {
            codeEditText.clearInput();
        }
    }

    /**
     * The flag is cleared immediately so resend works before the posted runnable runs; the views
     * change on the UI thread.
     */
    public void hideLoadingState() {
        setLoading(false);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoading(false);
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    if (backIcon != null) {
                        backIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Animates the page in only for check type 1, and creates the BindCardRequests that bind-flow
     * submission and resend need.
     */
    public void showContent() {
        setProgressVisible(isCheckTypeOne, true);
        bindCardRequests = new BindCardRequests();
    }

    @Override
    public void onDestroyView() {
        // Stopping with the handler cleared makes the thread exit at its next tick and drops
        // queued ticks, so none reach the destroyed views.
        stopCountdown(true);
        if (NetworkClient2.getClient() == null || context == null
                || !DisplayUtils.isNetworkAvailable(context)) {
            super.onDestroyView();
            return;
        }
        // The in-flight confirm, card-check and bind-card requests are cancelled so their
        // callbacks do not arrive after the view is gone.
        if (confirmRequest != null) {
            confirmRequest.cancel();
        }
        if (cardCheckRequest != null) {
            cardCheckRequest.cancel();
        }
        if (bindCardRequests != null) {
            bindCardRequests.cancelAll();
        }
        super.onDestroyView();
    }

    /**
     * Clears the old flag and installs a new one, removes queued ticks, and forgets the thread.
     * Only onDestroyView passes true; onStop keeps the handler so that onStart can resume.
     */
    private void stopCountdown(boolean clearHandler) {
        countdownActive.set(false);
        countdownActive = new AtomicBoolean(false);
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            if (clearHandler) {
                timerHandler = null;
            }
        }
        countdownThread = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        setProgressVisible(false, true);
        if (codeEditText != null) {
            codeEditText.invalidate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        long currentTime = System.currentTimeMillis();
        if (stopTimeMillis > 0 && !countdownActive.get()) {
            long remaining = remainingSeconds - ((currentTime - stopTimeMillis) / 1000);
            if (remaining > 0) {
                int secondsToResume = (int) remaining;
                updateResendState(false, secondsToResume);
                startCountdown(secondsToResume);
            } else {
                countdownActive.set(false);
                stopTimeMillis = 0;
                remainingSeconds = 0;
                updateResendState(true, 0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (countdownActive.get()) {
            stopCountdown(false);
            stopTimeMillis = System.currentTimeMillis();
        } else {
            stopTimeMillis = 0;
            remainingSeconds = 0;
        }
    }

    /**
     * 构建带通用字段的打点参数map
     *
     * @param buttonName 按钮名称
     * @param includeSource 是否包含source参数
     * @param verifyResult 验证码结果
     * @param durationMs 耗时时间（毫秒）
     * @return 打点参数map
     */
    public static HashMap<String, String> buildEventParams(String buttonName, boolean includeSource,
            String verifyResult, long durationMs) {
        HashMap<String, String> params = new HashMap<>();
        if (includeSource) {
            String source;
            // Only bind scenes 1000, 1001 and 1002 get a label; any other scene sends an empty
            // source.
            switch (CardFlowHelper.bindScene) {
                case 1000:
                    source = "绑卡";
                    break;
                case 1001:
                    source = "提现";
                    break;
                case 1002:
                    source = "重置密码";
                    break;
                default:
                    source = "";
                    break;
            }
            params.put("source", source);
        }
        if (!TextUtils.isEmpty(buttonName)) {
            params.put("button_name", buttonName);
        }
        // The captcha fields are added only with a result: needIdentify is always "0", and haspass
        // is "0" when the phone step was shown and "1" otherwise.
        if (!TextUtils.isEmpty(verifyResult)) {
            params.put("captcha_result", verifyResult);
            params.put("needIdentify", "0");
            params.put("haspass", CardFlowHelper.phoneStepShown ? "0" : "1");
        }
        // A zero duration leaves loading_time out, as every call that passes 0 does.
        if (durationMs != 0) {
            params.put("loading_time", String.valueOf(durationMs));
        }
        return params;
    }

    /**
     * Only enterFrom 1 and 2 send events; the withdraw path reports through trackWithdrawResult
     * instead.
     */
    public void reportEvent(String eventName, HashMap<String, String> params) {
        if (enterFrom == 1 || enterFrom == 2) {
            EventTracker.trackEvent(getActivity(), eventName, params);
        }
    }

    /**
     * Created in initViews with the default Handler constructor, so it runs on the looper of that
     * thread. The weak reference keeps queued ticks from holding the fragment, and messages
     * arriving after it is collected are ignored.
     */
    static final class CountdownHandler extends Handler {
        WeakReference<BaseFragment2> fragmentRef;

        public CountdownHandler(BaseFragment2 fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment2 fragment = fragmentRef.get();
            if (fragment == null || !(fragment instanceof SmsCodeFragment)) {
                return;
            }
            switch (msg.what) {
                // What 0 is a tick that shows arg1 seconds on the disabled resend button.
                case 0:
                    ((SmsCodeFragment) fragment).updateResendState(false, msg.arg1);
                    break;
                // What 17 ends the countdown: it clears the flag and resume state so onStop
                // records nothing and onStart does not resume, then enables resend.
                case 17:
                    SmsCodeFragment smsFragment = (SmsCodeFragment) fragment;
                    smsFragment.countdownActive.set(false);
                    smsFragment.stopTimeMillis = 0;
                    smsFragment.remainingSeconds = 0;
                    smsFragment.updateResendState(true, 0);
                    break;
                default:
                    break;
            }
        }
    }
}
