/*
 * Runs the password check screen of the withdraw flow: it sets up a six-cell password field with
 * its own keypad, sends the typed password as an encrypted trade-confirm request, and routes the
 * server reply to a tip, a dialog, an SMS step, a web page or a finished result. Keypad input
 * updates password; onPwdConfirm schedules confirmPassword on the main looper; both network
 * callbacks feed handleConfirmResponse, which moves its view work onto the UI thread. The static
 * pending request and response on CashierManager are shared with the rest of the cashier, and
 * several steps do nothing without them. Counters for attempts, inputs and impressions feed the
 * analytics events sent through the CashierManager observer.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.gif.TTCJPayGifImageView;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.model.CashDeskData;
import com.android.ttcjpaysdk.model.PayFieldsInfo;
import com.android.ttcjpaysdk.model.TradeConfirmRequest;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BaseResponse2;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker2;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawBaseActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.PayResponseParser;
import com.android.ttcjpaysdk.util.WithdrawHelper;
import com.android.ttcjpaysdk.view.TTCJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PasswordVerifyFragment extends BaseFragment2 implements TTCJPayPwdEditText.PwdInputListener {

    private LinearLayout tipsLayout;
    /**
     * Read from the arguments in initViews with a default of 0. confirmPassword sends nothing
     * unless it is above zero, and it fills both the pay and trade amounts of the request.
     */
    public int withdrawAmount;
    private TextView forgotPasswordView;
    public TTCJPayPwdEditText passwordEditText;
    private TTCJPayKeyboardView keyboardView;
    private FrameLayout loadingLayout;
    private TextView titleView;
    /**
     * Number of times onPwdConfirm has run; sent as the time value of the page input event.
     */
    private int inputCount;
    /**
     * When the confirm request was posted, or -1 when no timing is open; reportConfirmTime
     * measures from it and then resets it.
     */
    private long confirmStartTime = -1L;
    private ImageView closeIcon;
    private boolean initialized;
    public RelativeLayout contentLayout;
    TTCJPayAutoAlignmentTextView errorTextView;
    /**
     * Parsed reply of the last confirm call. It is written in handleConfirmResponse and read by
     * the runnable posted to the UI thread right after.
     */
    public CashDeskData confirmResponse;
    /**
     * Digits typed so far. The keypad listener keeps it in step with the edit text, and clearInput
     * empties both.
     */
    public String password;
    private FrameLayout gifContainer;
    private LinearLayout defaultContainer;
    /**
     * Set when confirmPassword starts a request; the time since it goes into the withdraw result
     * event.
     */
    public long requestStartTime;
    /**
     * Volatile because handleConfirmResponse clears it outside its runOnUiThread blocks, so the
     * write can come from the network callback's thread.
     */
    private volatile boolean loading;
    /**
     * Handle to the confirm request in flight. onDestroyView cancels it so that a reply does not
     * reach a fragment whose views are gone.
     */
    private RequestHandle requestHandle;
    private boolean hasSpecialFlag;
    /**
     * True only when the host activity holds exactly one fragment. It picks the close icon and
     * makes showContent animate the content in.
     */
    private boolean isSpecialMode;
    private TextView helpView;
    /**
     * Starts at 1 and grows by one after each finished attempt. Impression events carry the new
     * value; result events carry the value before the increment.
     */
    public int attemptCount = 1;
    /**
     * Number of submissions that onPwdConfirm has scheduled, sent with the page input event.
     */
    public int impCount;
    /**
     * Agreement row views, found only when initViews shows that row and null otherwise. The icon's
     * tag holds 1 when the box is checked and 0 when it is not.
     */
    public FrameLayout toggleLayout;
    public ImageView toggleIcon;
    public TextView toggleText;
    private TextView moreLinkView;
    private TextView hintView;

    /**
     * Resets the screen for a new try: empties and hides the error text, clears the stored
     * password and the edit text, and asks the edit text to redraw so the filled cells go blank.
     */
    private void clearInput() {
        TTCJPayAutoAlignmentTextView textView = this.errorTextView;
        if (textView != null) {
            textView.setText("");
            this.errorTextView.setVisibility(View.GONE);
        }
        this.password = "";
        TTCJPayPwdEditText editText = this.passwordEditText;
        if (editText != null) {
            editText.setText(this.password);
            this.passwordEditText.postInvalidate();
        }
    }

    /**
     * Sends the check impression event with the given count. Nothing is sent when no observer is
     * registered on CashierManager.
     */
    private void reportCheckImpression(int count) {
        Map analyticsParams = PayCommonUtils.getAnalyticsParams(getActivity());
        analyticsParams.put("check_type", "密码验证");
        analyticsParams.put("from", "密码验证");
        analyticsParams.put("imp_cnt", String.valueOf(count));
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_cashier_check_imp", analyticsParams);
        }
    }

    public final int getLayoutId() {
        return 2131692717;
    }

    /**
     * Wires the forgot-password link, the keypad, the close icon and, when initViews set up the
     * agreement row, its toggle, help text and link. It needs forgotPasswordView,
     * passwordEditText, keyboardView and closeIcon to be already found, so it must run after
     * initViews.
     */
    public final void bindListeners(View view) {
        this.forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                if (PasswordVerifyFragment.this.getActivity() == null) {
                    return;
                }
                PasswordVerifyFragment fragment = PasswordVerifyFragment.this;
                // The forgot-password screen opens only when isClickValid allows it. Either way
                // the link is disabled until onResume enables it again when this screen comes
                // back.
                if (DisplayUtils.isClickValid() && fragment.getActivity() != null) {
                    Intent intent = new Intent(fragment.getActivity(), ForgotPasswordActivity.class);
                    Activity activity = fragment.getActivity();
                    // The intent passes through the hook before startActivity, the same way as the
                    // web-page launch in handleConfirmResponse.
                    IntentHook.onStartActivity(intent);
                    activity.startActivity(intent);
                    PayCommonUtils.applyActivityTransition(fragment.getActivity());
                }
                PasswordVerifyFragment.this.setForgotEnabled(false);
                PasswordVerifyFragment.this.reportClick("忘记密码");
            }
        });
        this.passwordEditText.setOnTextInputListener(this);
        this.keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            // Removes the last digit from both the edit text and password. On an empty field only
            // the click is reported.
            public final void onDelete() {
                String text = PasswordVerifyFragment.this.passwordEditText.getText().toString();
                if (text.length() > 0) {
                    PasswordVerifyFragment.this.passwordEditText.setText(text.substring(0, text.length() - 1));
                    PasswordVerifyFragment.this.password = text.substring(0, text.length() - 1);
                }
                PasswordVerifyFragment.this.reportClick("取消密码");
            }

            // Appends the key and then reads the whole text back, so password matches what the
            // edit text actually holds after the append.
            public final void onInput(String key) {
                PasswordVerifyFragment.this.passwordEditText.append(key);
                PasswordVerifyFragment.this.password = PasswordVerifyFragment.this.passwordEditText.getText().toString();
                PasswordVerifyFragment.this.reportClick("输入密码");
            }
        });
        // Closing goes through the activity's back handling instead of removing the fragment here.
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                if (PasswordVerifyFragment.this.getActivity() != null) {
                    PasswordVerifyFragment.this.getActivity().onBackPressed();
                }
            }
        });
        // These listeners are attached only if initViews found the agreement views; otherwise
        // toggleLayout stays null.
        FrameLayout frameLayout = this.toggleLayout;
        if (frameLayout != null) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    // Flips the tag between 1 and 0, swaps the icon, and shows toggleText only
                    // while the tag is 1. The cast needs the tag to be an Integer, which initViews
                    // sets to 0.
                    if (((Integer) PasswordVerifyFragment.this.toggleIcon.getTag()).intValue() == 1) {
                        PasswordVerifyFragment.this.toggleIcon.setTag(Integer.valueOf(0));
                        PasswordVerifyFragment.this.toggleText.setVisibility(View.GONE);
                        PasswordVerifyFragment.this.toggleIcon.setImageResource(2130843434);
                        return;
                    }
                    PasswordVerifyFragment.this.toggleIcon.setTag(Integer.valueOf(1));
                    PasswordVerifyFragment.this.toggleText.setVisibility(View.VISIBLE);
                    PasswordVerifyFragment.this.toggleIcon.setImageResource(2130843435);
                }
            });
        }
        TextView textView = this.helpView;
        if (textView != null) {
            // Tapping the help text works the same as tapping the toggle.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    if (PasswordVerifyFragment.this.toggleLayout != null) {
                        PasswordVerifyFragment.this.toggleLayout.performClick();
                    }
                }
            });
        }
        TextView textView2 = this.moreLinkView;
        if (textView2 != null) {
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    // Only a WithdrawPwdOrSmsCodeCheckActivity host has its overlay hidden; any
                    // other host ignores the tap.
                    if (PasswordVerifyFragment.this.getActivity() != null && (PasswordVerifyFragment.this.getActivity() instanceof WithdrawPwdOrSmsCodeCheckActivity)) {
                        ((WithdrawPwdOrSmsCodeCheckActivity) PasswordVerifyFragment.this.getActivity()).setOverlayVisible(false);
                    }
                }
            });
        }
    }

    /**
     * Sends the check result event. In this class the result is "1" for a successful confirm and
     * "0" otherwise, and count is the number of the attempt that just ended.
     */
    public final void reportCheckResult(String result, int count) {
        Map analyticsParams = PayCommonUtils.getAnalyticsParams(getActivity());
        analyticsParams.put("check_type", "密码验证");
        analyticsParams.put("result", result);
        analyticsParams.put("imp_cnt", String.valueOf(count));
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_cashier_check_result", analyticsParams);
        }
    }

    /**
     * Closes an attempt that did not succeed. It increments attemptCount, may announce an
     * impression for the next attempt, reports result 0 for the attempt that ended, and sends its
     * confirm time. For example, with attemptCount at 1, the impression carries 2 and the result
     * carries 1.
     */
    public final void onAttemptFinished(boolean reportImpression) {
        this.attemptCount++;
        if (reportImpression) {
            reportCheckImpression(this.attemptCount);
        }
        reportCheckResult("0", this.attemptCount - 1);
        reportConfirmTime("0");
    }

    @Override
    public final void setProgressVisible(boolean withAnimation, final boolean show) {
        if (getActivity() != null) {
            if (withAnimation) {
                this.contentLayout.post(new Runnable() {
                    @Override
                    public final void run() {
                        DisplayUtils.animateView(PasswordVerifyFragment.this.contentLayout, show, PasswordVerifyFragment.this.getActivity(), PayCommonUtils.createEmptyCallback(show, PasswordVerifyFragment.this.getActivity()));
                    }
                });
            } else if (show) {
                DisplayUtils.setStatusBarStyle(-1, getActivity());
                this.contentLayout.setVisibility(View.VISIBLE);
            } else {
                this.contentLayout.setVisibility(View.GONE);
            }
        }
        if (show) {
            reportCheckImpression(this.attemptCount);
        }
    }

    /**
     * Animates only in single-fragment mode; otherwise the content appears at once.
     */
    public final void showContent() {
        setProgressVisible(this.isSpecialMode, true);
    }

    /**
     * Callback from TTCJPayPwdEditText's input listener. It counts the input, then either opens
     * the agreement link or schedules the confirm request.
     */
    public final void onPwdConfirm(final String input) {
        int count = this.inputCount + 1;
        this.inputCount = count;
        // The input event is sent only while a cashier response is pending.
        if (getActivity() != null && CashierManager.pendingResponse != null) {
            Map cashierParams = WithdrawHelper.getCashierParams(getActivity(), null);
            cashierParams.put("source", "提现收银台提现");
            cashierParams.put("time", String.valueOf(count));
            if (CashierManager.getInstance().observer != null) {
                CashierManager.getInstance().observer.onEvent("wallet_password_vertify_page_input", cashierParams);
            }
        }
        ImageView imageView = this.toggleIcon;
        // The checkbox check applies only when the agreement row exists; with toggleIcon null the
        // submission goes ahead. With the box unchecked nothing is submitted, even when
        // moreLinkView is null.
        if (imageView != null && ((Integer) imageView.getTag()).intValue() == 0) {
            // Agreement not checked: open the agreement page instead of submitting
            TextView textView = this.moreLinkView;
            if (textView != null) {
                textView.performClick();
                return;
            }
        } else {
            // The confirm runs 30 ms later on the main looper. It checks again that the activity
            // exists and is not finishing, because either can change during the delay.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (PasswordVerifyFragment.this.getActivity() != null) {
                        if (PasswordVerifyFragment.this.getActivity().isFinishing()) {
                            return;
                        }
                        // Without a network the request is skipped. A network-problem result is
                        // reported with the time since requestStartTime, and the network message
                        // is shown as a toast with the input cleared.
                        if (DisplayUtils.isNetworkAvailable((Context) PasswordVerifyFragment.this.context)) {
                            PasswordVerifyFragment.this.confirmPassword(input, CashierManager.pendingRequest == null ? null : CashierManager.pendingRequest.paymentType);
                            return;
                        }
                        long now = System.currentTimeMillis();
                        long startTime = PasswordVerifyFragment.this.requestStartTime;
                        PasswordVerifyFragment.this.reportTixianResult(String.valueOf(PasswordVerifyFragment.this.withdrawAmount), "网络问题", now - startTime);
                        PasswordVerifyFragment.this.showTip(true, PasswordVerifyFragment.this.getActivity().getResources().getString(2131569594), true);
                    }
                }
            }, 30L);
            // impCount rises when the submission is scheduled, whether or not the request is later
            // sent or succeeds.
            this.impCount++;
            reportPageInput(this.impCount);
        }
    }

    public void reportPageInput(int count) {
        Map analyticsParams = PayCommonUtils.getAnalyticsParams(getActivity());
        analyticsParams.put("check_type", "密码验证");
        analyticsParams.put("from", "密码验证");
        analyticsParams.put("imp_cnt", String.valueOf(count));
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_cashier_check_page_input", analyticsParams);
        }
    }

    /**
     * Enables or disables the link and switches its text color to match. It does nothing before
     * initViews has found the view.
     */
    public final void setForgotEnabled(boolean enabled) {
        if (this.forgotPasswordView != null) {
            this.forgotPasswordView.setEnabled(enabled);
            if (enabled) {
                this.forgotPasswordView.setTextColor(this.context.getResources().getColor(2131626224));
            } else {
                this.forgotPasswordView.setTextColor(this.context.getResources().getColor(2131626226));
            }
        }
    }

    /**
     * Sends the withdraw confirm event with the amount, an outcome label and the elapsed
     * milliseconds. It is skipped unless both the pending request and the pending response exist.
     */
    public final void reportTixianResult(String amount, String result, long loadingTime) {
        if (getActivity() != null && CashierManager.pendingResponse != null && CashierManager.pendingRequest != null) {
            Map cashierParams = WithdrawHelper.getCashierParams(getActivity(), null);
            cashierParams.put("account_type", CashierManager.pendingRequest.paymentType);
            cashierParams.put("tixian_result", result);
            cashierParams.put("tixian_amount", amount);
            cashierParams.put("loading_time", String.valueOf(loadingTime));
            if (CashierManager.getInstance().observer != null) {
                CashierManager.getInstance().observer.onEvent("wallet_tixian_confirm", cashierParams);
            }
        }
    }

    /**
     * Builds and posts the trade-confirm request. Nothing happens without a pending response, an
     * activity and a positive amount, or when the trade info cannot be built. The password is
     * encrypted and encoded first; an empty result clears the input and shows a toast instead of
     * sending. After posting, loading is set and the close icon makes way for the loading view
     * until showTip reverses both.
     */
    public final void confirmPassword(final String inputPassword, final String accountType) {
        if (CashierManager.pendingResponse != null && getActivity() != null && this.withdrawAmount > 0) {
            this.requestStartTime = System.currentTimeMillis();
            TradeConfirmRequest buildTradeInfo = PayCommonUtils.buildTradeInfo(getActivity(), CashierManager.pendingResponse, CashierManager.pendingRequest);
            if (buildTradeInfo != null) {
                // The withdraw confirm method and the screen's amount replace whatever the built
                // trade info carried.
                buildTradeInfo.method = "cashdesk.sdk.withdraw.confirm";
                int amount = this.withdrawAmount;
                buildTradeInfo.payAmount = amount;
                buildTradeInfo.tradeAmount = amount;
                String encryptAndEncode = PayCommonUtils.encryptAndEncode(inputPassword);
                if (TextUtils.isEmpty(encryptAndEncode)) {
                    clearInput();
                    if (this.context != null) {
                        DisplayUtils.showToast(this.context, this.context.getResources().getString(2131569595), 0);
                        return;
                    }
                    return;
                }
                buildTradeInfo.password = encryptAndEncode;
                buildTradeInfo.passwordType = "2";
                // Password type 2 and a fields info that lists pwd go with the encrypted password,
                // so the request states which of its fields is protected.
                buildTradeInfo.fieldsInfo = new PayFieldsInfo();
                buildTradeInfo.fieldsInfo.version = 1;
                buildTradeInfo.fieldsInfo.type1 = 2;
                buildTradeInfo.fieldsInfo.type2 = 1;
                buildTradeInfo.fieldsInfo.fields.add("pwd");
                String gatewayUrl = PayCommonUtils.getGatewayUrl(true);
                // Success and failure callbacks both go to handleConfirmResponse, which tells the
                // outcomes apart by the keys in the JSON, not by which callback fired. The
                // merchant id is read from the pending response.
                this.requestHandle = NetworkClient2.post(gatewayUrl, PayCommonUtils.buildRequestParams("tp.cashdesk.trade_confirm", buildTradeInfo.toJson(), CashierManager.pendingResponse == null ? null : CashierManager.pendingResponse.merchantInfo.merchantId), PayCommonUtils.buildRequestHeaders(gatewayUrl, "tp.cashdesk.trade_confirm"), new NetworkCallback() {
                    @Override
                    public final void onSuccess(JSONObject jsonObject) {
                        PasswordVerifyFragment.this.handleConfirmResponse(jsonObject, inputPassword, accountType, String.valueOf(PasswordVerifyFragment.this.withdrawAmount));
                    }

                    @Override
                    public final void onFailure(JSONObject jsonObject) {
                        PasswordVerifyFragment.this.handleConfirmResponse(jsonObject, inputPassword, accountType, String.valueOf(PasswordVerifyFragment.this.withdrawAmount));
                    }
                });
                // Timing and loading start only once the request has been posted;
                // reportConfirmTime measures from this moment.
                this.confirmStartTime = System.currentTimeMillis();
                setLoading(true);
                ImageView imageView = this.closeIcon;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                FrameLayout frameLayout = this.loadingLayout;
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public final void initData(View view, Bundle bundle) {
    }

    /**
     * Ends the loading state on screen: hides the loading view, brings back the close icon and
     * clears the input. It then shows tip as a toast or in the error text. An empty tip only
     * resets.
     */
    public final void showTip(boolean resetInput, String tip, boolean asToast) {
        FrameLayout frameLayout = this.loadingLayout;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
        ImageView imageView = this.closeIcon;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        clearInput();
        if (!TextUtils.isEmpty(tip)) {
            if (asToast) {
                if (getActivity() != null) {
                    DisplayUtils.showToast(getActivity(), tip, 0);
                }
            } else if (this.errorTextView != null) {
                this.errorTextView.setText(tip);
                this.errorTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final boolean isLoading() {
        return this.loading;
    }

    @Override
    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Finds and styles the views and reads the withdraw amount. It also decides whether the
     * agreement row applies, sizes the password cells, and sends the page impression when a
     * response is pending.
     */
    public final void initViews(View view) {
        this.withdrawAmount = getIntParam("TTCJPayKeyWithdrawAmountParams", 0);
        this.initialized = true;
        this.contentLayout = (RelativeLayout) view.findViewById(2131175554);
        this.contentLayout.setVisibility(View.GONE);
        this.closeIcon = (ImageView) view.findViewById(2131175441);
        boolean singleFragment = true;
        // Single-fragment mode needs an activity whose fragment count is exactly 1.
        if (getActivity() == null || ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).countFragments() != 1) {
            singleFragment = false;
        }
        this.isSpecialMode = singleFragment;
        if (this.isSpecialMode || this.hasSpecialFlag) {
            this.closeIcon.setImageResource(2130843475);
        } else {
            this.closeIcon.setImageResource(2130843473);
        }
        this.titleView = (TextView) view.findViewById(2131175545);
        this.titleView.setText(getActivity().getResources().getString(2131569577));
        this.forgotPasswordView = (TextView) view.findViewById(2131175514);
        this.errorTextView = (TTCJPayAutoAlignmentTextView) view.findViewById(2131175553);
        // Error text may use the screen width minus 30 dp and wraps to two lines at most, ending
        // with an ellipsis.
        float maxWidth = (float) (DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dipToPx(getActivity(), 30.0f));
        this.errorTextView.setMaxWidth((int) maxWidth);
        this.errorTextView.setEllipsize(TextUtils.TruncateAt.END);
        this.errorTextView.setMaxLines(2);
        this.errorTextView.setVisibility(View.GONE);
        this.errorTextView.setTextColor(ThemeUtils.getErrorColor());
        // The dot color starts from a default chosen by showStyle 3 and is replaced by the theme's
        // button color when one is set. It is written to a static field of TTCJPayPwdEditText, not
        // to this instance.
        String color = (CashierManager.pendingResponse == null || CashierManager.pendingResponse.confirmConfig.showStyle != 3) ? "#f85959" : "#fe2c55";
        if (!(CashierManager.pendingResponse == null || TextUtils.isEmpty(CashierManager.pendingResponse.confirmConfig.theme.buttonColor))) {
            color = CashierManager.pendingResponse.confirmConfig.theme.buttonColor;
        }
        TTCJPayPwdEditText.dotColor = color;
        this.passwordEditText = (TTCJPayPwdEditText) view.findViewById(2131175590);
        this.keyboardView = (TTCJPayKeyboardView) view.findViewById(2131175527);
        this.loadingLayout = (FrameLayout) view.findViewById(2131175537);
        this.hintView = (TextView) view.findViewById(2131175539);
        this.hintView.setVisibility(View.GONE);
        this.defaultContainer = (LinearLayout) view.findViewById(2131175536);
        this.gifContainer = (FrameLayout) view.findViewById(2131175519);
        this.loadingLayout.setVisibility(View.GONE);
        // A positive errorCount is used as the image resource of a 58 dp animated view that
        // replaces the default container.
        if (CashierManager.getInstance().errorCount > 0) {
            this.defaultContainer.setVisibility(View.GONE);
            TTCJPayGifImageView gifView = new TTCJPayGifImageView(getActivity());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dipToPx(getActivity(), 58.0f), DisplayUtils.dipToPx(getActivity(), 58.0f));
            gifView.setImageResource(CashierManager.getInstance().errorCount);
            gifView.setLayoutParams(layoutParams);
            this.gifContainer.addView(gifView);
            this.gifContainer.setVisibility(View.VISIBLE);
        } else {
            this.gifContainer.setVisibility(View.GONE);
            this.defaultContainer.setVisibility(View.VISIBLE);
        }
        // When the agreement row does not apply, the forgot link gets a right margin of half the
        // screen width minus its text width. For example, a 1080 px screen with 200 px of text
        // gives (1080 - 200) / 2 = 440 px. The row applies only when the card number is updating,
        // the confirm config has showStyle 0, and the pending request has at least one agreement.
        if (!CashierManager.getInstance().isCardNoUpdating || getActivity() == null || CashierManager.pendingResponse == null || CashierManager.pendingResponse.confirmConfig == null || CashierManager.pendingResponse.confirmConfig.showStyle != 0) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.forgotPasswordView.getLayoutParams();
            layoutParams2.setMargins(0, 0, (int) (DisplayUtils.getScreenWidth(getActivity()) - this.forgotPasswordView.getPaint().measureText(getActivity().getResources().getString(2131569565))) / 2, 0);
        } else if (CashierManager.pendingRequest == null || CashierManager.pendingRequest.userAgreements == null || CashierManager.pendingRequest.userAgreements.size() <= 0) {
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.forgotPasswordView.getLayoutParams();
            layoutParams3.setMargins(0, 0, (int) (DisplayUtils.getScreenWidth(getActivity()) - this.forgotPasswordView.getPaint().measureText(getActivity().getResources().getString(2131569565))) / 2, 0);
        } else {
            ((RelativeLayout.LayoutParams) this.forgotPasswordView.getLayoutParams()).setMargins(0, 0, DisplayUtils.dipToPx(getActivity(), 20.0f), 0);
            // Otherwise the link moves to a 20 dp right margin, and the agreement row is shown
            // with its box unchecked (tag 0).
            this.tipsLayout = (LinearLayout) view.findViewById(2131175428);
            this.tipsLayout.setVisibility(View.VISIBLE);
            this.toggleLayout = (FrameLayout) view.findViewById(2131175555);
            this.toggleIcon = (ImageView) view.findViewById(2131175468);
            this.toggleText = (TextView) view.findViewById(2131175469);
            this.helpView = (TextView) view.findViewById(2131175471);
            this.toggleIcon.setTag(Integer.valueOf(0));
            this.moreLinkView = (TextView) view.findViewById(2131175470);
            this.moreLinkView.setSingleLine();
            this.moreLinkView.setEllipsize(TextUtils.TruncateAt.END);
            // The link stays on one line within the screen width minus 167 dp.
            this.moreLinkView.setMaxWidth(DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dipToPx(getActivity(), 167.0f));
            // Only a single agreement with a title sets the link text; with several, the layout's
            // own text remains.
            if (CashierManager.pendingRequest.userAgreements.size() == 1 && !TextUtils.isEmpty(CashierManager.pendingRequest.userAgreements.get(0).title)) {
                this.moreLinkView.setText(CashierManager.pendingRequest.userAgreements.get(0).title);
            }
        }
        // Six password cells fill the width minus the side margins
        int cellSize = (DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dipToPx(getActivity(), 48.0f)) / 6;
        ((RelativeLayout.LayoutParams) this.passwordEditText.getLayoutParams()).height = cellSize;
        // The height goes on both the layout params and the view. For example, a 1080 px screen at
        // density 3 gives (1080 - 144) / 6 = 156 px per cell.
        this.passwordEditText.setHeight(cellSize);
        if (getActivity() != null) {
            // Without a pending response the page impression is skipped.
            if (CashierManager.pendingResponse == null) {
                return;
            }
            Map cashierParams = WithdrawHelper.getCashierParams(getActivity(), null);
            cashierParams.put("source", "提现收银台提现");
            if (CashierManager.getInstance().observer != null) {
                CashierManager.getInstance().observer.onEvent("wallet_password_vertify_page_imp", cashierParams);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        RequestHandle handle = this.requestHandle;
        if (handle != null) {
            handle.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setProgressVisible(false, true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        setForgotEnabled(true);
    }

    /**
     * Reports a page click under the given icon label.
     */
    public final void reportClick(String iconName) {
        Map analyticsParams = PayCommonUtils.getAnalyticsParams(getActivity());
        analyticsParams.put("check_type", "密码验证");
        analyticsParams.put("icon_name", iconName);
        analyticsParams.put("from", "密码验证");
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_cashier_check_page_click", analyticsParams);
        }
    }

    /**
     * Reports the time from confirmStartTime to now under the given result, then sets the start
     * back to -1.
     */
    public final void reportConfirmTime(String result) {
        PayCommonUtils.reportTiming(getActivity(), this.confirmStartTime, System.currentTimeMillis(), result, "wallet_cashier_confirm_time");
        this.confirmStartTime = -1L;
    }

    /**
     * Routes a confirm reply by its shape: an error_code key, a response object, or neither. A
     * reply with neither key and one whose response key is not an object share the empty-response
     * toast. All view work is posted to the UI thread and checks the activity again there.
     */
    public final void handleConfirmResponse(JSONObject jsonObject, final String inputPassword, String accountType, final String amount) {
        if (getActivity() == null) {
            return;
        }
        // Measured once, before the hop to the UI thread, and captured by each posted runnable, so
        // the time does not include the wait for the UI thread.
        final long elapsed = System.currentTimeMillis() - this.requestStartTime;
        // A transport error counts as a failed attempt and shows the network message as a toast.
        if (jsonObject.has("error_code")) {
            onAttemptFinished(true);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (PasswordVerifyFragment.this.getActivity() == null) {
                            return;
                        }
                        PasswordVerifyFragment.this.reportTixianResult(amount, "网络问题", elapsed);
                        PasswordVerifyFragment.this.showTip(true, PasswordVerifyFragment.this.getActivity().getResources().getString(2131569594), true);
                    }
                });
            }
        } else if (jsonObject.has("response")) {
            JSONObject optJSONObject = jsonObject.optJSONObject("response");
            if (optJSONObject != null) {
                // Parsed on the calling thread; the UI runnable then reads the result from the
                // field, not from a local.
                this.confirmResponse = PayResponseParser.parsePasswordResponse(optJSONObject);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (PasswordVerifyFragment.this.getActivity() == null) {
                            return;
                        }
                        // orderNo carries the result code, and only CD0000 counts as success.
                        boolean success = "CD0000".equals(PasswordVerifyFragment.this.confirmResponse.orderNo);
                        String emptyTip = "";
                        if (success) {
                            // On success the host activity continues with the sign value, but only
                            // if it is present. Otherwise the result is reported as a missing
                            // trade_no and the input is reset. Either way the attempt is counted
                            // with result 1.
                            if (!TextUtils.isEmpty(PasswordVerifyFragment.this.confirmResponse.sign) && PasswordVerifyFragment.this.getActivity() != null) {
                                PasswordVerifyFragment.this.reportTixianResult(amount, "提交成功", elapsed);
                                ((WithdrawPwdOrSmsCodeCheckActivity) PasswordVerifyFragment.this.getActivity()).openProtocol(PasswordVerifyFragment.this.confirmResponse.sign);
                            } else {
                                PasswordVerifyFragment.this.reportTixianResult(amount, "缺少trade_no", elapsed);
                                PasswordVerifyFragment.this.showTip(true, "", false);
                            }
                            PasswordVerifyFragment.this.attemptCount++;
                            PasswordVerifyFragment.this.reportCheckResult("1", PasswordVerifyFragment.this.attemptCount - 1);
                            PasswordVerifyFragment.this.reportConfirmTime("1");
                            return;
                        }
                        // merchantId is the outcome label for every failure, and the fallback
                        // branch also shows it as the toast text.
                        PasswordVerifyFragment.this.reportTixianResult(amount, PasswordVerifyFragment.this.confirmResponse.merchantId, elapsed);
                        // When extra has button status 1, the attempt is closed and the button
                        // payload is shown, either inline or as a dialog from the
                        // WithdrawBaseActivity host.
                        if (PasswordVerifyFragment.this.confirmResponse.extra != null && "1".equals(PasswordVerifyFragment.this.confirmResponse.extra.buttonStatus)) {
                            PasswordVerifyFragment.this.setLoading(false);
                            PasswordVerifyFragment.this.onAttemptFinished(true);
                            PasswordVerifyFragment.this.showTip(true, "", false);
                            if (PasswordVerifyFragment.this.getActivity() != null && PasswordVerifyFragment.this.getActivity() instanceof WithdrawBaseActivity) {
                                PasswordVerifyFragment fragment = PasswordVerifyFragment.this;
                                ButtonInfo buttonInfo = fragment.confirmResponse.extra;
                                if (buttonInfo != null) {
                                    if (fragment.getActivity() == null) {
                                        return;
                                    }
                                    // Type "4" shows the message inline instead of a dialog
                                    if ("4".equals(buttonInfo.buttonType)) {
                                        // Inline text needs a page description and the error view;
                                        // without both, nothing is shown.
                                        if (!TextUtils.isEmpty(buttonInfo.pageDesc) && fragment.errorTextView != null) {
                                            fragment.errorTextView.setText(buttonInfo.pageDesc);
                                            fragment.errorTextView.setVisibility(View.VISIBLE);
                                            return;
                                        }
                                    } else {
                                        ((WithdrawBaseActivity) fragment.getActivity()).showConfirmDialog(buttonInfo);
                                    }
                                    return;
                                }
                            }
                        } else {
                            // MT1001 shows a tip formatted from a resource with status as its
                            // number, or an empty tip when status is 0 or less. Both language
                            // paths use the same resource.
                            if ("MT1001".equals(PasswordVerifyFragment.this.confirmResponse.orderNo)) {
                                PasswordVerifyFragment.this.onAttemptFinished(true);
                                String tip = emptyTip;
                                if (PasswordVerifyFragment.this.confirmResponse.status > 0) {
                                    if ("en".equals(CashierManager.getInstance().language)) {
                                        if (PasswordVerifyFragment.this.getActivity() != null) {
                                            tip = PasswordVerifyFragment.this.getActivity().getResources().getString(2131569609, Integer.valueOf(PasswordVerifyFragment.this.confirmResponse.status));
                                        }
                                    } else if (PasswordVerifyFragment.this.getActivity() != null) {
                                        tip = PasswordVerifyFragment.this.getActivity().getResources().getString(2131569609, Integer.valueOf(PasswordVerifyFragment.this.confirmResponse.status));
                                    }
                                }
                                PasswordVerifyFragment.this.showTip(true, tip, false);
                                return;
                            }
                            // MT1002 builds its tip as two resource strings around message or,
                            // when message is empty and code is positive, around code. English
                            // adds spaces and "seconds"; other languages add 秒 directly. For
                            // example, code 30 in English gives prefix, " 30 seconds ", suffix.
                            if ("MT1002".equals(PasswordVerifyFragment.this.confirmResponse.orderNo)) {
                                PasswordVerifyFragment.this.onAttemptFinished(true);
                                String tip = emptyTip;
                                if (!TextUtils.isEmpty(PasswordVerifyFragment.this.confirmResponse.message)) {
                                    if ("en".equals(CashierManager.getInstance().language)) {
                                        if (PasswordVerifyFragment.this.getActivity() != null) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(PasswordVerifyFragment.this.getActivity().getResources().getString(2131569606));
                                            sb.append(" ");
                                            sb.append(PasswordVerifyFragment.this.confirmResponse.message);
                                            sb.append(" ");
                                            sb.append(PasswordVerifyFragment.this.getActivity().getResources().getString(2131569607));
                                            tip = sb.toString();
                                        }
                                    } else if (PasswordVerifyFragment.this.getActivity() != null) {
                                        StringBuilder sb2 = new StringBuilder();
                                        sb2.append(PasswordVerifyFragment.this.getActivity().getResources().getString(2131569606));
                                        sb2.append(PasswordVerifyFragment.this.confirmResponse.message);
                                        sb2.append(PasswordVerifyFragment.this.getActivity().getResources().getString(2131569607));
                                        tip = sb2.toString();
                                    }
                                } else if (PasswordVerifyFragment.this.confirmResponse.code > 0) {
                                    if ("en".equals(CashierManager.getInstance().language)) {
                                        if (PasswordVerifyFragment.this.getActivity() != null) {
                                            StringBuilder sb3 = new StringBuilder();
                                            sb3.append(PasswordVerifyFragment.this.getActivity().getResources().getString(2131569606));
                                            sb3.append(" ");
                                            sb3.append(PasswordVerifyFragment.this.confirmResponse.code);
                                            sb3.append(" seconds ");
                                            sb3.append(PasswordVerifyFragment.this.getActivity().getResources().getString(2131569607));
                                            tip = sb3.toString();
                                        }
                                    } else if (PasswordVerifyFragment.this.getActivity() != null) {
                                        StringBuilder sb4 = new StringBuilder();
                                        sb4.append(PasswordVerifyFragment.this.getActivity().getResources().getString(2131569606));
                                        sb4.append(PasswordVerifyFragment.this.confirmResponse.code);
                                        sb4.append("秒");
                                        sb4.append(PasswordVerifyFragment.this.getActivity().getResources().getString(2131569607));
                                        tip = sb4.toString();
                                    }
                                }
                                PasswordVerifyFragment.this.showTip(true, tip, false);
                                return;
                            }
                            // CD2105 stores the typed password as smsToken and uid as verifyCode
                            // on the host, then switches to the SMS step. The input is cleared 300
                            // ms later if the activity is still alive.
                            if ("CD2105".equals(PasswordVerifyFragment.this.confirmResponse.orderNo)) {
                                ((WithdrawPwdOrSmsCodeCheckActivity) PasswordVerifyFragment.this.getActivity()).smsToken = inputPassword;
                                ((WithdrawPwdOrSmsCodeCheckActivity) PasswordVerifyFragment.this.getActivity()).verifyCode = PasswordVerifyFragment.this.confirmResponse.uid;
                                PasswordVerifyFragment fragment = PasswordVerifyFragment.this;
                                if (fragment.getActivity() != null) {
                                    EventTracker2.trackEvent("wallet_verify_password_sms_risk_management", new HashMap<>());
                                    ((WithdrawPwdOrSmsCodeCheckActivity) fragment.getActivity()).switchFragment(-1, 1, true);
                                }
                                if (PasswordVerifyFragment.this.contentLayout != null) {
                                    PasswordVerifyFragment.this.contentLayout.postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (PasswordVerifyFragment.this.getActivity() != null) {
                                                if (PasswordVerifyFragment.this.getActivity().isFinishing()) {
                                                    return;
                                                }
                                                PasswordVerifyFragment.this.showTip(true, "", false);
                                            }
                                        }
                                    }, 300L);
                                }
                                // The attempt is counted without an impression for a next attempt.
                                PasswordVerifyFragment.this.onAttemptFinished(false);
                                return;
                            }
                            // CD0001 ends the flow: the input is reset, the pay callback receives
                            // result code 108, and finish broadcasts are sent.
                            if ("CD0001".equals(PasswordVerifyFragment.this.confirmResponse.orderNo)) {
                                PasswordVerifyFragment.this.onAttemptFinished(false);
                                PasswordVerifyFragment.this.showTip(true, "", false);
                                if (CashierManager.getInstance() != null) {
                                    CashierManager.getInstance().setPayResultCode(108).callPayCallback();
                                }
                                PayCommonUtils.sendFinishBroadcasts((Context) PasswordVerifyFragment.this.getActivity());
                                return;
                            }
                            // CD2104 stores the password as smsToken and opens declive_url from
                            // the user info in a web page when it is set, then resets the input.
                            if ("CD2104".equals(PasswordVerifyFragment.this.confirmResponse.orderNo)) {
                                ((WithdrawPwdOrSmsCodeCheckActivity) PasswordVerifyFragment.this.getActivity()).smsToken = inputPassword;
                                if (CashierManager.pendingResponse != null && CashierManager.pendingResponse.userInfo != null && !TextUtils.isEmpty(CashierManager.pendingResponse.userInfo.declive_url)) {
                                    Intent intent = H5Activity.createIntent(PasswordVerifyFragment.this.getActivity(), CashierManager.pendingResponse.userInfo.declive_url, "");
                                    Activity activity = PasswordVerifyFragment.this.getActivity();
                                    IntentHook.onStartActivity(intent);
                                    activity.startActivity(intent);
                                    PayCommonUtils.applyActivityTransition(PasswordVerifyFragment.this.getActivity());
                                }
                                PasswordVerifyFragment.this.showTip(true, "", false);
                                PasswordVerifyFragment.this.onAttemptFinished(false);
                                return;
                            }
                            // A limit-flow code returns to the caller with the wait duration and
                            // merchantId as the tips, by setting RESULT_OK (-1) and going back.
                            if (BaseResponse2.isLimitFlow(PasswordVerifyFragment.this.confirmResponse.orderNo)) {
                                PasswordVerifyFragment.this.onAttemptFinished(true);
                                if (PasswordVerifyFragment.this.getActivity() != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("tt_cj_pay_intent_params_limit_flow_seconds", BaseResponse2.getLimitFlowDuration(PasswordVerifyFragment.this.confirmResponse.orderNo));
                                    intent.putExtra("tt_cj_pay_intent_params_limit_flow_tips", PasswordVerifyFragment.this.confirmResponse.merchantId);
                                    PasswordVerifyFragment.this.getActivity().setResult(-1, intent);
                                    PasswordVerifyFragment.this.getActivity().onBackPressed();
                                    return;
                                }
                            } else {
                                // Any other code closes the attempt and shows merchantId as a
                                // toast.
                                PasswordVerifyFragment.this.onAttemptFinished(true);
                                PasswordVerifyFragment.this.showTip(true, PasswordVerifyFragment.this.confirmResponse.merchantId, true);
                            }
                        }
                    }
                });
            } else {
                // A response key whose value is not an object is handled like a reply that has no
                // response key.
                onAttemptFinished(true);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (PasswordVerifyFragment.this.getActivity() == null) {
                                return;
                            }
                            PasswordVerifyFragment.this.reportTixianResult(amount, "response为空", elapsed);
                            PasswordVerifyFragment.this.showTip(true, PasswordVerifyFragment.this.getActivity().getResources().getString(2131569540), true);
                        }
                    });
                }
            }
        } else {
            onAttemptFinished(true);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (PasswordVerifyFragment.this.getActivity() == null) {
                            return;
                        }
                        PasswordVerifyFragment.this.reportTixianResult(amount, "response为空", elapsed);
                        PasswordVerifyFragment.this.showTip(true, PasswordVerifyFragment.this.getActivity().getResources().getString(2131569540), true);
                    }
                });
            }
        }
        // Loading is cleared for every branch here, even those whose view updates have been posted
        // and may not have run yet.
        setLoading(false);
    }
}
