/*
 * Runs the cashier's SMS verification page. A custom keypad fills a six-slot code, and each
 * keystroke posts an AutoSubmitRunnable. A complete code is sent as a tp.cashdesk.card_bind
 * request (quickpay order with needSms "1") or else as a tp.cashdesk.trade_confirm request. A
 * background thread counts down the resend delay and reaches the UI only through CountdownHandler
 * messages. onStop and onStart pause and resume that countdown using stopTime and
 * remainingSeconds. Network replies are parsed into package-private fields such as cardBindInfo
 * and cardCheckResponse, then passed to small Runnable classes through runOnUiThread, which read
 * those fields back.
 */
package com.android.ttcjpaysdk.fragment;

import android.content.Context;
import android.graphics.Color;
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
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.model.CardBindData;
import com.android.ttcjpaysdk.model.CardBindRequest;
import com.android.ttcjpaysdk.model.CardCheckRequest;
import com.android.ttcjpaysdk.model.CardItem;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.CashDeskData;
import com.android.ttcjpaysdk.model.PayDataBundle;
import com.android.ttcjpaysdk.model.PayFieldsInfo;
import com.android.ttcjpaysdk.model.TradeConfirmRequest;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.PayResponseParser;
import com.android.ttcjpaysdk.view.TTCJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayVerificationCodeEditText;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class CashierSmsCheckFragment extends BaseFragment2 {

    /**
     * Outer page container. It starts hidden, is shown or animated by setProgressVisible, and is
     * the view used to post delayed runnables.
     */
    RelativeLayout rootLayout;
    /**
     * The typed code, kept at exactly six characters with '?' in each empty slot. Keypad handlers
     * splice one character by cursor position. A code counts as complete only when it is at least
     * six characters long and has no '?'.
     */
    String inputCode = "";
    private LinearLayout contentLayout;
    private FrameLayout gifContainer;
    FrameLayout loadingLayout;
    ImageView backButton;
    private TextView resendText;
    private TextView sentHintText;
    private TTCJPayAutoAlignmentTextView errorText;
    private ImageView helpIcon;
    TTCJPayVerificationCodeEditText codeInput;
    private TTCJPayKeyboardView keyboardView;
    private TextView titleText;
    /**
     * Set true when a card-check, card-bind or trade-confirm request is sent, and cleared by the
     * response handlers. While it is true, the resend click is ignored.
     */
    private volatile boolean loading = false;
    private CountdownHandler countdownHandler;
    private PageVisibilityHandler pageVisibilityHandler;

    /**
     * True while the countdown should keep ticking. The thread checks it before every tick, and
     * stopCountdown and the finish message clear it. It starts true, so an onStop before any
     * countdown records a stopTime that onStart then expires at once.
     */
    private AtomicBoolean countdownRunning  = new AtomicBoolean(true);
    /**
     * The one thread allowed to tick. A thread exits once this no longer points to it, so
     * replacing or nulling it retires an older thread even mid-sleep.
     */
    private volatile Thread countdownThread = null;
    /**
     * The seconds value the countdown thread last sent. onStart subtracts the time spent stopped
     * from it.
     */
    private long remainingSeconds;
    /**
     * Wall-clock milliseconds at which onStop paused a running countdown, or 0 when nothing is
     * paused.
     */
    long stopTime;
    private RequestHandle cardCheckRequest;
    /**
     * Parsed trade-confirm reply, set before TradeConfirmResultRunnable is posted to read it.
     */
    CashDeskData tradeConfirmResponse;
    private RequestHandle tradeConfirmRequest;
    private long tradeStartTime;
    /**
     * Start time of the current trade-confirm request for the confirm-time report.
     * reportConfirmTime sets it back to -1 after each report.
     */
    private long confirmStartTime = -1L;
    private RequestHandle cardBindRequest;
    /**
     * Parsed card-bind reply, written just before CardBindResultRunnable is posted. It is null if
     * parsing produced nothing.
     */
    CardBindData cardBindInfo;
    /**
     * Chosen once in initViews. It picks the back icon and is the animate flag that showContent
     * passes to setProgressVisible.
     */
    private boolean useAltIcon = false;
    /**
     * Parsed card-check reply, written just before CardCheckResultRunnable is posted to read it.
     */
    PayDataBundle cardCheckResponse;
    /**
     * Copied from the activity's isFinished in initViews. It only affects which back icon is
     * shown.
     */
    private boolean isHalfScreen = false;
    private LinearLayout optionLayout;
    private FrameLayout toggleLayout;
    /**
     * Agreement toggle, present only when the quickpay order has agreements. Its tag holds the
     * state: 0 is off and 1 is on.
     */
    ImageView toggleIcon;
    private TextView toggleHint;
    TextView optionTitle;
    private TextView toggleText;
    /**
     * Guards against sending one code twice. It is set just before submitPayment, and cleared on
     * delete, when a result is shown, and when the input is reset.
     */
    volatile boolean codeSubmitting;
    /**
     * Becomes true the first time the sent hint is shown. Each later keystroke passes it to
     * updateSentHint, so the hint comes back only if it was ever shown.
     */
    volatile boolean titleShown = false;
    /**
     * Counts auto-submit attempts that passed the completeness check. It is sent as the "time"
     * parameter of the input event.
     */
    int inputAttempts = 0;

    /**
     * Sends the trade-confirm duration as a monitor event. Any exception while building or
     * reporting it is caught here, so it never reaches the payment flow.
     */
    private static void reportTradeConfirmTime(int type, boolean isSuccess, long time) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", 1);
            json.put("is_success", isSuccess ? "0" : "1");
            json.put("time", time);
            CashierManager.getInstance().reportMonitorEvent("wallet_rd_trade_confirm_time", json);
        } catch (Exception e) {
        }
    }

    /**
     * Carries the countdown thread's messages to the looper of the thread that created it
     * (initViews) and updates the resend button. It holds the page weakly, so queued messages do
     * not keep a destroyed fragment alive.
     */
    static final class CountdownHandler extends Handler {

        WeakReference<BaseFragment2> pageRef;

        public CountdownHandler(BaseFragment2 page) {
            pageRef = new WeakReference<BaseFragment2>(page);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            BaseFragment2 page = pageRef.get();
            if (page != null && page instanceof CashierSmsCheckFragment) {
                // what 0: one countdown tick, what 17: countdown finished
                switch (message.what) {
                    case 0:
                        ((CashierSmsCheckFragment) page).updateResendButton(false, message.arg1);
                        break;

                    // Clears the paused-countdown bookkeeping so a later onStart will not resume
                    // anything, then enables resend.
                    case 17:
                        CashierSmsCheckFragment fragment = ((CashierSmsCheckFragment) page);
                        fragment.countdownRunning.set(false);
                        fragment.stopTime = 0L;
                        fragment.remainingSeconds = 0L;
                        fragment.updateResendButton(true, 0);
                        break;
                }
            }
        }
    }

    /**
     * Created only for the wx and alipay pay types. Any message it receives calls
     * onPayFlowDone(true, true), and it holds the page weakly like CountdownHandler.
     */
    final class PageVisibilityHandler extends Handler {
        WeakReference<BaseFragment2> pageRef;
        public PageVisibilityHandler(BaseFragment2 page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment2 page = pageRef.get();
            if (page != null) {
                if (page instanceof CashierSmsCheckFragment) {
                    ((CashierSmsCheckFragment) page).onPayFlowDone(true, true);
                }
            }
        }
    }

    /**
     * Refreshes the title, then shows the page, animated when useAltIcon is true and shown
     * directly otherwise.
     */
    public final void showContent() {
        refreshTitleState();
        setProgressVisible(useAltIcon, true);
    }

    /**
     * Resumes a countdown that onStop paused: stopTime is set and onStop's stopCountdown has
     * cleared countdownRunning.
     */
    @Override
    public final void onStart() {
        super.onStart();
        long now = System.currentTimeMillis();
        if (stopTime > 0 && !countdownRunning.get()) {
            // Whole seconds spent stopped are subtracted, since integer division drops the
            // remainder. For example, 40 seconds left and 15,400 ms stopped gives 40 - 15 = 25, so
            // the button shows 25 and a new countdown starts from 25. A result of 0 or below
            // enables resend instead.
            long remaining = remainingSeconds - ((now - stopTime) / 1000);
            if (remaining > 0) {
                updateResendButton(false, (int) remaining);
                startCountdown((int)remaining);
            } else {
                countdownRunning.set(false);
                stopTime = 0;
                remainingSeconds = 0;
                updateResendButton(true, 0);
            }
        }
    }

    /**
     * A running countdown is stopped without dropping its handler, and the stop time is stamped
     * for onStart. Otherwise both values are zeroed so onStart does nothing.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (countdownRunning.get()) {
            stopCountdown(false);
            stopTime = System.currentTimeMillis();
        } else {
            stopTime = 0;
            remainingSeconds = 0;
        }
    }

    public final void initData(View view, Bundle savedInstanceState) {

    }

    /**
     * Clears the running flag and any queued tick messages. With resetHandler true, as on destroy,
     * it also drops the handler. Nulling countdownThread makes the sleeping thread fail its
     * identity check and exit without sending the finish message.
     */
    private void stopCountdown(boolean resetHandler) {
        countdownRunning.set(false);
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            if (resetHandler) {
                countdownHandler = null;
            }
        }
        countdownThread = null;
    }

    /**
     * True only for a quickpay order whose needSms is "1". In this mode the code is sent with a
     * card-bind request instead of a trade confirm, and the SMS is requested through card check.
     */
    private boolean isQuickPayMode() {
        if (getActivity() == null) {
            return false;
        }
        CartItem cartItem = ((CashierCallback) getActivity()).getCurrentOrder();
        if (cartItem != null) {
            if ("quickpay".equals(cartItem.paymentType)) {
                return "1".equals(cartItem.needSms);
            }
        }
        return false;
    }

    public final int getLayoutId() {
        return 2131692708;
    }

    /**
     * Finds the views, decides icons and colours, and sets up the SMS flow for one of two modes.
     * The page itself stays hidden until setProgressVisible shows it.
     */
    public final void initViews(View view) {
        rootLayout = view.findViewById(com.android.ttcjpaysdk.R.id.cj_pay_cashier_sms_container);
        rootLayout.setVisibility(View.GONE);
        loadingLayout = view.findViewById(com.android.ttcjpaysdk.R.id.cj_pay_cashier_loading_container);
        contentLayout = view.findViewById(com.android.ttcjpaysdk.R.id.cj_pay_cashier_content_container);
        gifContainer = view.findViewById(com.android.ttcjpaysdk.R.id.cj_loading_gif_container);
        loadingLayout.setVisibility(View.GONE);
        view.findViewById(com.android.ttcjpaysdk.R.id.cj_pay_cashier_left_errorText_container).setVisibility(View.GONE);
        backButton = rootLayout.findViewById(com.android.ttcjpaysdk.R.id.cj_left_arrow);
        resendText = view.findViewById(com.android.ttcjpaysdk.R.id.cj_input_unavailabel_resend);
        helpIcon = view.findViewById(com.android.ttcjpaysdk.R.id.cj_titleBarRightImage2);
        helpIcon.setImageResource(2130843467);
        helpIcon.setVisibility(View.VISIBLE);
        sentHintText = view.findViewById(com.android.ttcjpaysdk.R.id.cj_sms_hint_text);
        errorText = view.findViewById(com.android.ttcjpaysdk.R.id.cj_error_hint_text);
        keyboardView = view.findViewById(com.android.ttcjpaysdk.R.id.tt_cj_pay_keyboard);
        titleText = view.findViewById(com.android.ttcjpaysdk.R.id.tt_cj_pay_title_text);
        // When a loading gif resource is configured, a 58 dp gif is added to the loading area and
        // the default content is hidden.
        if (CashierManager.getInstance().loadingGifRes > 0) {
            contentLayout.setVisibility(View.GONE);
            TTCJPayGifImageView gif = new TTCJPayGifImageView(getActivity());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dipToPx(getActivity(), 58.0F), DisplayUtils.dipToPx(getActivity(), 58.0F));
            gif.setImageResource(CashierManager.getInstance().loadingGifRes);
            gif.setLayoutParams(layoutParams);
            gifContainer.addView(gif);
            gifContainer.setVisibility(View.VISIBLE);
        } else {
            gifContainer.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        // The alternate back icon is used while a card-number update is in progress, the activity
        // is not finished, and there is no token. It is also used for showStyle 1 with no token,
        // because && binds tighter than ||.
        boolean cardNoUpdating = CashierManager.getInstance().isCardNoUpdating;
        boolean showSmsIcon = cardNoUpdating;
        if (getActivity() != null) {
            showSmsIcon = cardNoUpdating && !((CashierCallback) getActivity()).isFinished() && TextUtils.isEmpty(((CashierCallback) getActivity()).getToken());
            isHalfScreen = ((CashierCallback) getActivity()).isFinished();
            ((CashierCallback) getActivity()).setBackToCounter(false);
        }
        useAltIcon = showSmsIcon || isPayTypeOne() && (getActivity() != null && TextUtils.isEmpty(((CashierCallback) getActivity()).getToken()));
        if (useAltIcon || isHalfScreen) {
            backButton.setImageResource(2130843475);
        } else {
            backButton.setImageResource(2130843473);
        }
        // each '?' marks a digit that has not been entered yet
        inputCode = "??????";
        codeSubmitting = false;
        // The code boxes are highlighted in #fe2c55 for showStyle 3 or 5 and #f85959 otherwise. A
        // non-empty theme font colour from the checkout overrides both. The value is stored in a
        // static field, so it applies to every code input.
        boolean isBalance = CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 3;
        String color = (isBalance || isPayTypeFive()) ? "#fe2c55" : "#f85959";
        if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && !TextUtils.isEmpty(CashierManager.checkoutResponse.confirmConfig.theme.fontColor)) {
            String textColor = CashierManager.checkoutResponse.confirmConfig.theme.fontColor;
            color = textColor;
        }
        TTCJPayVerificationCodeEditText.highlightColor = color;
        codeInput = view.findViewById(com.android.ttcjpaysdk.R.id.cj_verification_code_et);
        countdownHandler = new CountdownHandler(this);
        // The page-visibility handler exists only for wx and alipay. The other pay types leave it
        // null, which onDestroyView allows for.
        if ("wx".equals(((CashierCallback) getActivity()).getSelectedPayType()) || "alipay".equals(((CashierCallback) getActivity()).getSelectedPayType())) {
            pageVisibilityHandler = new PageVisibilityHandler(this);
        }
        // In quick-pay mode the hint is hidden and a card check is sent. The countdown starts when
        // its reply arrives, in CardCheckResultRunnable.
        if (isQuickPayMode()) {
            titleText.setText(getActivity().getResources().getString(2131569685));
            updateSentHint(false);
            requestCardCheck();
            CartItem item = ((CashierCallback) getActivity()).getCurrentOrder();
            if (item == null || item.userAgreements == null || item.userAgreements.size() <= 0) {
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) resendText.getLayoutParams();
                layoutParams3.addRule(5, codeInput.getId());
                // The resend text is pushed right by half the free width, less 14.5 dp. For
                // example, on a 1080 px screen with text measuring 200 px, the margin is 440 px
                // minus 14.5 dp in pixels.
                layoutParams3.setMargins((int) (DisplayUtils.getScreenWidth(getActivity()) - resendText.getPaint().measureText(getActivity().getResources().getString(2131569567))) / 2 - DisplayUtils.dipToPx(getActivity(), 14.5F), 0, 0, 0);
                resendText.setGravity(Gravity.LEFT);
            } else {
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) resendText.getLayoutParams();
                layoutParams3.addRule(RelativeLayout.ALIGN_RIGHT, codeInput.getId());
                layoutParams3.setMargins(0, 0, 0, 0);
                resendText.setGravity(Gravity.RIGHT);
                optionLayout = view.findViewById(com.android.ttcjpaysdk.R.id.cj_cashier_sms_option_layout);
                optionLayout.setVisibility(View.VISIBLE);
                toggleLayout = view.findViewById(com.android.ttcjpaysdk.R.id.cj_cashier_sms_option_toggle_container);
                toggleIcon = view.findViewById(com.android.ttcjpaysdk.R.id.cj_option_toggle_icon);
                toggleHint = view.findViewById(com.android.ttcjpaysdk.R.id.cj_option_hint);
                toggleText = view.findViewById(com.android.ttcjpaysdk.R.id.cj_option_toggle_word);
                toggleIcon.setTag(0);
                optionTitle = view.findViewById(com.android.ttcjpaysdk.R.id.cj_cashier_sms_confirm_title);
                optionTitle.setSingleLine();
                optionTitle.setEllipsize(TextUtils.TruncateAt.END);
                optionTitle.setMaxWidth(DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dipToPx(getActivity(), 167.0F));
                if (item.userAgreements.size() == 1 && !TextUtils.isEmpty(item.userAgreements.get(0).title)) {
                    optionTitle.setText(item.userAgreements.get(0).title);
                }
            }
        } else {
            // Outside quick-pay mode the code is assumed to be already sent. The hint shows right
            // away and a 60-second countdown starts.
            titleText.setText(getActivity().getResources().getString(2131569698));
            updateSentHint(true);
            updateResendButton(false, 60);
            startCountdown(60);
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) resendText.getLayoutParams();
            layoutParams4.addRule(5, codeInput.getId());
            layoutParams4.setMargins((int) (DisplayUtils.getScreenWidth(getActivity()) - resendText.getPaint().measureText(getActivity().getResources().getString(2131569567))) / 2 - DisplayUtils.dipToPx(getActivity(), 14.5F), 0, 0, 0);
            resendText.setGravity(Gravity.LEFT);
        }
        // Starts with the error line hidden. showStyle 4 or 5 also gets a bold title.
        showErrorText(false, null);
        if (isPayTypeFour() || isPayTypeFive()) {
            titleText.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Wires the keypad into inputCode, and resend into requestCardCheck. The toggle, agreement
     * title and help icon are routed to activity page switches. Toggle-row listeners are attached
     * only when initViews built that row.
     */
    public final void bindListeners(View rootView) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            @Override
            public final void onInput(String key) {
                showErrorText(false, null);
                updateSentHint(titleShown);
                // All three branches are the same splice. For example, "12????" at position 2 with
                // key "7" becomes "12" + "7" + "???" = "127???". Positions outside 0 to 5 leave
                // inputCode unchanged, but the view still receives the key.
                int pos = codeInput.getCurrentPosition();
                if (pos >= 0 && pos < 6) {
                    if (pos == 0) {
                        inputCode = key + (inputCode.substring(1, 6));
                    } else if (pos == 5) {
                        inputCode = (inputCode.substring(0, 5)) + key;
                    } else {
                        inputCode = (inputCode.substring(0, pos)) + key + (inputCode.substring(pos+1, 6));
                    }
                }
                codeInput.inputChar(key);
                // Each key posts its own delayed check, so only a code that is complete 300 ms
                // after a keystroke is submitted.
                rootLayout.postDelayed(new AutoSubmitRunnable(CashierSmsCheckFragment.this), 300L);
            }

            @Override
            public final void onDelete() {
                codeSubmitting = false;
                codeInput.deleteChar();
                int pos = codeInput.getCurrentPosition();
                if (pos >= 0 && pos < 6) {
                    if (pos == 0) {
                        inputCode = "?" + (inputCode.substring(1, 6));
                    } else if (pos == 5) {
                        inputCode = (inputCode.substring(0, 5)) + "?";
                    } else {
                        inputCode = (inputCode.substring(0, pos)) + "?" + (inputCode.substring(pos+1, 6));
                    }
                }
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Resend does nothing while a request is loading. Without a network it shows a
                // toast. Otherwise it reports the click and sends a new card check, whose reply
                // restarts the countdown.
                if (!isLoading()) {
                    if (!DisplayUtils.isNetworkAvailable((Context) context)) {
                        DisplayUtils.showToast(context, 2131569594);
                    } else {
                        reportButtonClick("重新发送");
                        requestCardCheck();
                    }
                }
            }
        });
        if (toggleLayout != null) {
            toggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The toggle flips its tag between 0 and 1. The hint shows only when the tag
                    // is 1, and the icon changes with the tag.
                    if (((Integer) toggleIcon.getTag()) == 1) {
                        toggleIcon.setTag(0);
                        toggleHint.setVisibility(View.GONE);
                        toggleIcon.setImageResource(2130843434);
                        return;
                    }
                    toggleIcon.setTag(1);
                    toggleHint.setVisibility(View.VISIBLE);
                    toggleIcon.setImageResource(2130843435);
                }
            });
        }
        if (toggleText != null) {
            toggleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (toggleLayout != null) {
                        toggleLayout.performClick();
                    }
                }
            });
        }
        // With exactly one agreement, its URL and title are passed to the activity and page 7
        // opens. Otherwise page 6 opens.
        if (optionTitle != null) {
            optionTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (getActivity() != null && getActivity() instanceof CashierCallback) {
                        CartItem cartItem = ((CashierCallback) getActivity()).getCurrentOrder();
                        if (cartItem != null && cartItem.userAgreements != null && cartItem.userAgreements.size() == 1) {
                            ((CashierCallback) getActivity()).updateMerchantId(cartItem.userAgreements.get(0).content_url);
                            ((CashierCallback) getActivity()).updateAppId(cartItem.userAgreements.get(0).title);
                            ((CashierCallback) getActivity()).switchPage(-1, 7, true);
                            return;
                        }
                        ((CashierCallback) getActivity()).switchPage(-1, 6, true);
                    }
                }
            });
        }
        // The help icon opens page 8 and reports the click with a fixed button label.
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (getActivity() != null && getActivity() instanceof CashierCallback) {
                    ((CashierCallback) getActivity()).switchPage(-1, 8, true);
                    reportButtonClick("帮助'问号'");
                }
            }
        });
    }

    /**
     * Sends the complete code. In quick-pay mode it goes out as a card-bind request with the
     * encrypted card number; otherwise it goes out as a trade confirm carrying the code and either
     * an encrypted token or payParams. When a request is sent, loading is set, the back button is
     * hidden and the loading layer is shown until a result runnable calls showConfirmResult.
     */
    public final void submitPayment() {
        if (isQuickPayMode()) {
            if (CashierManager.checkoutResponse == null || getActivity() == null) {
                return;
            }
            CartItem item = ((CashierCallback) getActivity()).getCurrentOrder();
            if (item == null || !"quickpay".equals(item.paymentType)) {
                return;
            }
            Context context = getActivity();
            String code = inputCode;
            CardBindRequest request = new CardBindRequest();
            // With no checkout, an empty code or no card number, no request is built and nothing
            // is sent.
            if (CashierManager.checkoutResponse == null || TextUtils.isEmpty(code) || item == null || TextUtils.isEmpty(item.cardNo)) {
                request = null;
            } else {
                request.merchantId = CashierManager.checkoutResponse.merchantInfo.merchantId;
                request.sms = code;
                request.cardItem = new CardItem();
                // If encrypting the card number yields an empty string, a toast is shown and
                // nothing is sent.
                String cardString = PayCommonUtils.encryptAndEncode(item.cardNo);
                if (!TextUtils.isEmpty(cardString)) {
                    request.cardItem.card_no = cardString;
                    request.processInfo = CashierManager.checkoutResponse.processInfo;
                    request.riskInfo = PayCommonUtils.buildPayerInfo(context, false);
                    // These fields tell the gateway that card_item.card_no is sent encrypted.
                    request.secureRequestParams = new PayFieldsInfo();
                    request.secureRequestParams.version = 1;
                    request.secureRequestParams.type1 = 2;
                    request.secureRequestParams.type2 = 1;
                    request.secureRequestParams.fields.add("card_item.card_no");
                } else {
                    if (context != null) {
                        DisplayUtils.showToast(context, (context).getResources().getString(2131569595), 0);
                    }
                    request = null;
                }
            }
            if (request != null) {
                String url = PayCommonUtils.getGatewayUrl(true);
                CardBindCallback callback = new CardBindCallback(this);
                cardBindRequest = NetworkClient2.post(url, PayCommonUtils.buildRequestParams("tp.cashdesk.card_bind", request.toJsonString(), null), PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.card_bind"), callback);
                setLoading(true);
                if (backButton != null) {
                    backButton.setVisibility(View.GONE);
                }
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (CashierManager.checkoutResponse != null && getActivity() != null) {
            // The trade-confirm request is built from the checkout and current order. A null build
            // result means nothing is sent.
            String payType = ((CashierCallback) getActivity()).getSelectedPayType();
            TradeConfirmRequest request = PayCommonUtils.buildTradeInfo(getActivity(), CashierManager.checkoutResponse, ((CashierCallback) getActivity()).getCurrentOrder());
            if (request != null) {
                // With a token, it is encrypted and sent as a type "2" password, with "pwd" listed
                // as an encrypted field. If encryption yields an empty string, a toast is shown
                // and the method returns without sending.
                if (!TextUtils.isEmpty(((CashierCallback) getActivity()).getToken())) {
                    String encodedPassword = PayCommonUtils.encryptAndEncode(((CashierCallback) getActivity()).getToken());
                    if (TextUtils.isEmpty(encodedPassword)) {
                        if (context != null) {
                            DisplayUtils.showToast(context, context.getResources().getString(2131569595), 0);
                        }
                        return;
                    }
                    request.password = encodedPassword;
                    request.passwordType = "2";
                    request.fieldsInfo = new PayFieldsInfo();
                    request.fieldsInfo.version = 1;
                    request.fieldsInfo.type1 = 2;
                    request.fieldsInfo.type2 = 1;
                    request.fieldsInfo.fields.add("pwd");
                } else if (CashierManager.checkoutResponse.payParams != null) {
                    request.extra = CashierManager.checkoutResponse.payParams;
                }
                request.smsCode = inputCode;
                request.flag = "1";
                request.payFlowNo = ((CashierCallback) getActivity()).getExtraParam();
                String url = PayCommonUtils.getGatewayUrlWithPath(true, "/cd-trade-confirm");
                TradeConfirmCallback callback = new TradeConfirmCallback(this, payType);
                // Two start stamps are kept: tradeStartTime feeds reportConfirmResult's
                // loading_time, and confirmStartTime feeds reportConfirmTime.
                tradeStartTime = System.currentTimeMillis();
                tradeConfirmRequest = NetworkClient2.post(url, PayCommonUtils.buildRequestParams("tp.cashdesk.trade_confirm", request.toJson(), null), PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.trade_confirm"), callback);
                confirmStartTime = System.currentTimeMillis();
                setLoading(true);
                if (backButton != null) {
                    backButton.setVisibility(View.GONE);
                }
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                // While waiting, the title shows the manager's callbackUrl if one is set, and a
                // string resource otherwise.
                if (CashierManager.getInstance() != null && !TextUtils.isEmpty(CashierManager.getInstance().callbackUrl)) {
                    titleText.setText(CashierManager.getInstance().callbackUrl);
                } else if (getActivity() != null) {
                    titleText.setText(getActivity().getResources().getString(2131569614));
                }
            }
        }
    }

    /**
     * Plain flag accessor. Request senders and response handlers set it, and the resend button
     * reads it through isLoading.
     */
    @Override
    public final void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    @Override
    public final boolean isLoading() {
        return loading;
    }

    /**
     * Updates the activity background for the selected pay type, calls launchPayApp when visible
     * is true, and then hides the page through setProgressVisible(gone, false).
     */
    public final void onPayFlowDone(boolean gone, boolean visible) {
        if (getActivity() != null && getActivity() instanceof CashierCallback) {
            ((CashierCallback)getActivity()).updateBackground("#01000000", 4, ((CashierCallback) getActivity()).getSelectedPayType(), 0);
            if (visible) {
                launchPayApp(true);
            }
        }
        setProgressVisible(gone, false);
    }

    /**
     * With gone true, the root layout's show or hide is animated on its message queue. Otherwise
     * visibility is set directly, and the status bar style is set when showing. Impression events
     * are reported whenever show is true, even with no activity.
     */
    @Override
    public final void setProgressVisible(boolean gone, boolean show) {
        if (getActivity() != null) {
            if (gone) {
                rootLayout.post(new Runnable() {
                    @Override
                    public final void run() {
                        DisplayUtils.animateView(rootLayout, show, getActivity(), PayCommonUtils.createEmptyCallback(show, getActivity()));
                    }
                });
            } else if (show) {
                DisplayUtils.setStatusBarStyle(4, getActivity());
                rootLayout.setVisibility(View.VISIBLE);
            } else {
                rootLayout.setVisibility(View.GONE);
            }
        }
        if (show) {
            reportCashierImpression();
            reportPageImpression();
        }
    }

    /**
     * The countdown is stopped with its handler dropped, so the thread exits at its next check.
     * Any of the three requests still held is cancelled before the view is released.
     */
    @Override
    public final void onDestroyView() {
        if (pageVisibilityHandler != null) {
            pageVisibilityHandler.removeCallbacksAndMessages(null);
        }
        stopCountdown(true);
        if(tradeConfirmRequest != null) {
            tradeConfirmRequest.cancel();
        }
        if (cardCheckRequest != null) {
            cardCheckRequest.cancel();
        }
        if (cardBindRequest != null) {
            cardBindRequest.cancel();
        }
        super.onDestroyView();
    }

    /**
     * When the page becomes visible again, the title and agreement state are refreshed and the
     * page is shown without animation.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshTitleState();
            setProgressVisible(false, true);
        }
    }

    /**
     * Restores the title for the current mode, then applies two activity flags. isValid is read
     * before the reset, so both branches can run in one call.
     */
    private void refreshTitleState() {
        if (titleText != null && getActivity() != null) {
            if (isQuickPayMode()) {
                titleText.setText(getActivity().getResources().getString(2131569685));
            } else {
                titleText.setText(getActivity().getResources().getString(2131569698));
            }
        }
        if (getActivity() != null && getActivity() instanceof CashierCallback) {
            boolean agreementAccepted = ((CashierCallback)getActivity()).isValid();
            // When the activity reports isAvailable, it clears its clickable flag here. The page
            // then clears the code and turns the toggle off. This branch and the one below use the
            // toggle views, which initViews creates only in quick-pay mode when the order has
            // agreements.
            if (((CashierCallback) getActivity()).isAvailable()) {
                ((CashierCallback) getActivity()).setClickable(false);
                inputCode = "??????";
                codeSubmitting = false;
                codeInput.clearInput();
                toggleIcon.setTag(0);
                toggleHint.setVisibility(View.GONE);
                toggleIcon.setImageResource(2130843434);
            }
            // When the agreement was accepted, the toggle is turned on and any complete code
            // waiting is submitted. If the reset above ran in the same call, the code is "??????"
            // and nothing is sent.
            if (agreementAccepted) {
                ((CashierCallback) getActivity()).setCancelable(false);
                toggleIcon.setTag(1);
                toggleHint.setVisibility(View.VISIBLE);
                toggleIcon.setImageResource(2130843435);
                if (!TextUtils.isEmpty(inputCode) && inputCode.length() >= 6 && !inputCode.contains("?") && !codeSubmitting) {
                    if (codeInput != null) {
                        codeInput.setLoading(true);
                    }
                    codeSubmitting = true;
                    submitPayment();
                }
            }
        }
    }

    /**
     * Marks the countdown as running and starts a thread only when no live one exists. While a
     * thread is alive it keeps its own remaining count, and the countdown argument is not applied.
     */
    void startCountdown(final int countdown) {
        countdownRunning.set(true);
        if (countdownThread == null || !countdownThread.isAlive()) {
            countdownThread = new Thread() {
                @Override
                public final void run() {
                    super.run();
                    int remaining = countdown;
                    // Ticks from countdown down to 1, one second apart. For example, countdown 3
                    // sends 3, 2 and 1, then the finish message after about 3 s. An interrupted
                    // sleep is ignored and the tick still counts.
                    while (remaining > 0) {
                        CountdownHandler handler = countdownHandler;
                        // Exits quietly when stopped, when the handler was dropped on destroy, or
                        // when a newer thread replaced this one.
                        if (!countdownRunning.get() || handler == null || countdownThread != this) {
                            break;
                        }
                        Message message = handler.obtainMessage();
                        message.arg1 = remaining;
                        // The seconds value is published so onStop and onStart can resume from it.
                        remainingSeconds = message.arg1;
                        message.what = 0;
                        handler.sendMessage(message);
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException ex) {

                        }
                        remaining--;
                    }
                    // The finish message is sent only if this thread is still the current one and
                    // was not stopped. A stopped countdown therefore does not enable resend by
                    // itself.
                    CountdownHandler finishHandler = countdownHandler;
                    if (countdownRunning.get() && finishHandler != null && countdownThread == this) {
                        Message message = finishHandler.obtainMessage();
                        remainingSeconds = 0;
                        message.what = 17;
                        finishHandler.sendMessage(message);
                    }
                }
            };
            countdownThread.start();
        }
    }

    /**
     * Enabled shows the plain resend label in one colour. Disabled shows a formatted string with
     * the seconds left in another colour. It does nothing before initViews has found the view.
     */
    void updateResendButton(boolean enabled, int countdown) {
        if (resendText == null) {
            return;
        }
        resendText.setEnabled(enabled);
        if (enabled) {
            resendText.setText(context.getResources().getString(2131569567));
            resendText.setTextColor(context.getResources().getColor(2131626224));
        } else {
            resendText.setText(context.getResources().getString(2131569638, countdown));
            resendText.setTextColor(context.getResources().getColor(2131626234));
        }
    }

    /**
     * An error_code reply shows a toast. A response object is parsed and handed to
     * CardCheckResultRunnable on the UI thread. Any other shape shows nothing. Loading is cleared
     * in every case except when the activity is gone.
     */
    void handleCardCheckResponse(JSONObject jsonObject) {
        if (getActivity() == null) {
            return;
        }
        if (jsonObject.has("error_code")) {
            if (getActivity() != null) {
                DisplayUtils.showToast(getActivity(), getActivity().getResources().getString(2131569594), 0);
            }
        } else if (jsonObject.has("response")) {
            JSONObject response = jsonObject.optJSONObject("response");
            if (response != null) {
                cardCheckResponse = PayResponseParser.parseSmsResponse(response);
                getActivity().runOnUiThread(new CardCheckResultRunnable(this));
            }
        }
        setLoading(false);
    }

    void handleTradeConfirmResponse(JSONObject jsonObject, String payType) {
        if (getActivity() == null) {
            return;
        }
        // An error_code reply records confirm time "0", posts the error runnable and reports a
        // failed confirm with the log_id.
        if (jsonObject.has("error_code")) {
            if (getActivity() != null) {
                reportConfirmTime("0");
                getActivity().runOnUiThread(new ShowTradeConfirmErrorRunnable(this));
            }
            reportConfirmResult(jsonObject.optString("log_id"), false, null);
        } else if (jsonObject.has("response")) {
            JSONObject response = jsonObject.optJSONObject("response");
            if (response != null) {
                tradeConfirmResponse = PayResponseParser.parsePasswordResponse(response);
                reportConfirmResult(jsonObject.optString("log_id"), true, tradeConfirmResponse.orderNo);
                getActivity().runOnUiThread(new TradeConfirmResultRunnable(this, payType));
            } else {
                if (getActivity() != null) {
                    reportHalfScreenResult(false);
                    reportConfirmTime("0");
                    getActivity().runOnUiThread(new ShowTradeConfirmEmptyRunnable(this));
                }
                reportConfirmResult(jsonObject.optString("log_id"), false, "");
            }
        } else {
            if (getActivity() != null) {
                reportHalfScreenResult(false);
                reportConfirmTime("0");
                getActivity().runOnUiThread(new ShowTradeConfirmUnknownRunnable(this));
            }
            reportConfirmResult(jsonObject.optString("log_id"), false, "");
        }
        setLoading(false);
    }

    private static boolean isPayTypeFour() {
        return CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 4;
    }

    private static boolean isPayTypeFive() {
        return CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 5;
    }

    /**
     * Turns a card-bind reply into cardBindInfo and posts CardBindResultRunnable, or posts one of
     * the error runnables. The whole body, including clearing loading, runs only while an activity
     * is attached.
     */
    void handleCardBindResponse(JSONObject jsonObject) {
        if (getActivity() != null) {
            if (jsonObject.has("error_code")) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new ShowCardBindErrorRunnable(this));
                }
            } else if (jsonObject.has("response")) {
                JSONObject response = jsonObject.optJSONObject("response");
                if (response != null) {
                    CardBindData bindData = new CardBindData();
                    CardBindData result;
                    if (response == null) {
                        result = null;
                    } else {
                        // optString gives "" and optInt gives 0 for missing keys, so the runnables
                        // compare codes against "" instead of null. Button fields are copied only
                        // when button_info exists.
                        bindData.code = response.optString("code");
                        bindData.message = response.optString("msg");
                        JSONObject buttonInfo = response.optJSONObject("button_info");
                        result = bindData;
                        if (buttonInfo != null) {
                            bindData.extra.pageDesc = buttonInfo.optString("page_desc");
                            bindData.extra.buttonDesc = buttonInfo.optString("button_desc");
                            bindData.extra.buttonType = buttonInfo.optString("button_type");
                            bindData.extra.action = buttonInfo.optInt("action");
                            bindData.extra.leftButtonDesc = buttonInfo.optString("left_button_desc");
                            bindData.extra.leftButtonAction = buttonInfo.optInt("left_button_action");
                            bindData.extra.rightButtonDesc = buttonInfo.optString("right_button_desc");
                            bindData.extra.rightButtonAction = buttonInfo.optInt("right_button_action");
                            bindData.extra.buttonStatus = buttonInfo.optString("button_status");
                            bindData.extra.findPwdUrl = buttonInfo.optString("find_pwd_url");
                            result = bindData;
                        }
                    }
                    cardBindInfo = result;
                    getActivity().runOnUiThread(new CardBindResultRunnable(this));
                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(new ShowCardBindFailRunnable(this));
                }
            } else if (getActivity() != null) {
                getActivity().runOnUiThread(new ShowCardBindUnknownRunnable(this));
            }
            setLoading(false);
        }
    }

    /**
     * Reports a failed next step and confirm time "0". During a card-number update, result 113
     * with result info goes to the host callback, and the page is reset 300 ms later. Otherwise
     * the page is reset at once and the activity status is set to 4.
     */
    void handleTimeout() {
        setLoading(false);
        reportSmsCheckNext("0");
        reportConfirmTime("0");
        if (CashierManager.getInstance().isCardNoUpdating) {
            if (getActivity() != null) {
                if (rootLayout != null) {
                    CashierManager.getInstance().setPayResultCode(113).setResultCallBackInfo(PayCommonUtils.getPayResultInfo((Context) getActivity())).callPayCallback();
                    rootLayout.postDelayed(new ResetStateRunnable(this), 300L);
                }
            }
        } else {
            showConfirmResult(true, "", false);
            if (getActivity() != null && getActivity() instanceof CashierCallback) {
                ((CashierCallback) getActivity()).setStatus(4);
            }
        }
    }

    /**
     * With noColor true, the idle state returns: the loading layer is hidden, the back button is
     * shown and the title reset. The code and codeSubmitting are always cleared.
     */
    void showConfirmResult(boolean noColor, String codeStr, boolean noCode) {
        if (noColor) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
            }
            if (titleText != null && getActivity() != null) {
                if (isQuickPayMode()) {
                    titleText.setText(getActivity().getResources().getString(2131569685));
                } else {
                    titleText.setText(getActivity().getResources().getString(2131569698));
                }
            }
        }
        inputCode = "??????";
        codeSubmitting = false;
        if (codeInput != null) {
            codeInput.clearInput();
        }
        // With noCode true, codeStr, or a default string when it is empty, appears as a toast and
        // the inline error is hidden. With noCode false, a non-empty codeStr appears as the inline
        // error instead. For example, (true, "", false) just resets the page and hides the error.
        if (getActivity() != null && noCode) {
            DisplayUtils.showToast(getActivity(), TextUtils.isEmpty(codeStr) ? getActivity().getResources().getString(2131569594) : codeStr, 0);
        }
        boolean isMaxWidth = !TextUtils.isEmpty(codeStr) && !noCode;
        if (TextUtils.isEmpty(codeStr) || noCode) {
            codeStr = null;
        }
        showErrorText(isMaxWidth, codeStr);
    }

    /**
     * With k true, a two-line ellipsized error replaces the sent hint. An empty message keeps
     * whatever text was there before. With k false, the error is hidden but the hint is not
     * restored. showStyle 4 or 5 recolours the error either way.
     */
    void showErrorText(boolean k, String smsCheckResponse) {
        if (errorText != null && sentHintText != null && getActivity() != null) {
            if (k) {
                errorText.setMaxWidth(DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dipToPx(getActivity(), 39F));
                errorText.setEllipsize(TextUtils.TruncateAt.END);
                errorText.setMaxLines(2);
                if (!TextUtils.isEmpty(smsCheckResponse)) {
                    errorText.setText(smsCheckResponse);
                }
                if (sentHintText.getVisibility() == View.VISIBLE) {
                    sentHintText.setVisibility(View.INVISIBLE);
                }
                errorText.setVisibility(View.VISIBLE);
            } else {
                errorText.setVisibility(View.INVISIBLE);
            }
            if (isPayTypeFour() || isPayTypeFive()) {
                errorText.setTextColor(Color.parseColor("#fe2c55"));
            }
        }
    }

    /**
     * When showing, the hint is one ellipsized line with the activity's phone number appended when
     * it has one. It hides the error line and records titleShown. When not showing, only the hint
     * is hidden.
     */
    final void updateSentHint(boolean isShow) {
        if (sentHintText != null && getActivity() != null) {
            if (isShow) {
                sentHintText.setMaxWidth(DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dipToPx(getActivity(), 39.0F));
                sentHintText.setEllipsize(TextUtils.TruncateAt.END);
                sentHintText.setSingleLine();
                boolean isSendHintEmpty = true;
                String phoneNumber = ((CashierCallback) getActivity()).getPhoneNumber();
                if (!TextUtils.isEmpty(((CashierCallback)getActivity()).getPhoneNumber())) {
                    isSendHintEmpty = false;
                }
                if (!isSendHintEmpty) {
                    sentHintText.setText(getActivity().getResources().getString(2131569674) + " " + phoneNumber);
                } else {
                    sentHintText.setText(getActivity().getResources().getString(2131569674));
                }
                if (errorText != null && errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.INVISIBLE);
                }
                sentHintText.setVisibility(View.VISIBLE);
                if (!titleShown) {
                    titleShown = true;
                }
            } else {
                sentHintText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * True only when the checkout's confirm config has showStyle 1. initViews uses it to choose
     * the back icon.
     */
    static boolean isPayTypeOne() {
        boolean isPayType = false;
        if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 1) {
            isPayType = true;
        }
        return isPayType;
    }

    /**
     * For wx, the activity is told to show its cancel dialog. For alipay, it is told to set its
     * alipay result. Other pay types do nothing.
     */
    void launchPayApp(boolean launched) {
        if (getActivity() != null && getActivity() instanceof CashierCallback) {
            if ("wx".equals(((CashierCallback) getActivity()).getSelectedPayType())) {
                ((CashierCallback) getActivity()).setShowCancelDialog(true);
            } else if ("alipay".equals(((CashierCallback) getActivity()).getSelectedPayType())) {
                ((CashierCallback) getActivity()).setAlipayResult(true);
            }
        }
    }

    private void reportCashierImpression() {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_cashier_sms_check_imp", params);
        }
    }

    /**
     * Maps the selected pay type to the fixed label sent in half-screen analytics events. Any type
     * other than quickpay, balance or addcard gets the default label.
     */
    String getPayTypeName() {
        String payType = ((CashierCallback)getActivity()).getSelectedPayType();
        switch (payType) {
            case "quickpay":
                return "协议支付";
            case "balance":
                return "余额支付";
            case "addcard":
                return "签约并支付";
            default:
                return "其它";
        }
    }

    private void reportPageImpression() {
        if (CashierManager.getInstance().observer != null) {
            if (CashierManager.checkoutResponse != null) {
                if (CashierManager.checkoutResponse.tradeInfo != null) {
                    Map<String, String> params = PayCommonUtils.buildBaseParams(getActivity(), "", getPayTypeName(), CashierManager.checkoutResponse.merchantInfo.appId, CashierManager.checkoutResponse.merchantInfo.merchantId);
                    CashierManager.getInstance().observer.onEvent("wallet_sms_check_halfscreen_page_imp", params);
                }
            }
        }
    }

    /**
     * Reports the time since confirmStartTime with the given code, then resets the start so the
     * next confirm is timed from its own send.
     */
    void reportConfirmTime(String code) {
        PayCommonUtils.reportTiming(getActivity(), confirmStartTime, System.currentTimeMillis(), code, "wallet_cashier_confirm_time");
        confirmStartTime = -1L;
    }

    void reportSmsCheckNext(String isSuccess) {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        params.put("result", isSuccess);
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_cashier_sms_check_next", params);
        }
    }

    /**
     * Sends both an analytics event and a monitor event for one trade confirm. The duration is
     * measured from tradeStartTime, set in submitPayment.
     */
    private void reportConfirmResult(String logId, boolean isSuccess, String code) {
        Map<String, String> events = PayCommonUtils.buildCommonParams(getActivity(), null);
        events.put("is_success", String.valueOf(isSuccess));
        events.put("loading_time", String.valueOf(System.currentTimeMillis() - tradeStartTime));
        events.put("code", code);
        events.put("log_id", logId);
        CashierManager.getInstance().reportEvent("wallet_cashier_trade_confirm", events);
        reportTradeConfirmTime(1, isSuccess, System.currentTimeMillis() - tradeStartTime);
    }

    /**
     * Button type "4" shows its page description as an inline error. Any other type goes to the
     * activity's setListener. A null info, or no activity, does nothing.
     */
    final void handleButtonInfo(ButtonInfo info) {
        if (info != null) {
            if (getActivity() == null) {
                return;
            }
            if ("4".equals(info.buttonType)) {
                if (!TextUtils.isEmpty(info.pageDesc)) {
                    showErrorText(true, info.pageDesc);
                }
            } else {
                ((CashierCallback) getActivity()).setListener(info);
            }
        }

    }

    /**
     * Like the other half-screen reporters, this sends only when an observer, a checkout and its
     * trade info all exist.
     */
    final void reportButtonClick(String buttonName) {
        if (CashierManager.getInstance().observer != null) {
            if (CashierManager.checkoutResponse != null) {
                if (CashierManager.checkoutResponse.tradeInfo != null) {
                    Map<String, String> params = PayCommonUtils.buildBaseParams(getActivity(), "", getPayTypeName(), CashierManager.checkoutResponse.merchantInfo.appId,
                            CashierManager.checkoutResponse.merchantInfo.merchantId);
                    params.put("button_name", buttonName);
                    CashierManager.getInstance().observer.onEvent("wallet_sms_check_halfscreen_page_click", params);
                }
            }
        }
    }

    void reportErrorInfo(String errorType) {
        if (CashierManager.getInstance().observer != null) {
            if (CashierManager.checkoutResponse != null) {
                if (CashierManager.checkoutResponse.tradeInfo != null) {
                    Map<String, String> params = PayCommonUtils.buildBaseParams(getActivity(), "", getPayTypeName(), CashierManager.checkoutResponse.merchantInfo.appId,
                            CashierManager.checkoutResponse.merchantInfo.merchantId);
                    params.put("type", errorType);
                    CashierManager.getInstance().observer.onEvent("wallet_sms_check_halfscreen_page_error_info", params);
                }
            }
        }
    }

    /**
     * The result is sent as "1" for success and "0" for failure.
     */
    void reportHalfScreenResult(boolean resultSuccess) {
        if (CashierManager.getInstance().observer != null) {
            if (CashierManager.checkoutResponse != null) {
                if (CashierManager.checkoutResponse.tradeInfo != null) {
                    Map<String, String> params = PayCommonUtils.buildBaseParams(getActivity(), "", getPayTypeName(), CashierManager.checkoutResponse.merchantInfo.appId,
                            CashierManager.checkoutResponse.merchantInfo.merchantId);
                    params.put("result", resultSuccess ? "1" : "0");
                    CashierManager.getInstance().observer.onEvent("wallet_sms_check_halfscreen_result", params);
                }
            }
        }
    }

    /**
     * Asks the gateway to send the SMS code. It requires an attached CashierCallback activity and,
     * for quickpay, a current order. Success and failure replies both go to
     * handleCardCheckResponse, and loading stays set until that runs.
     */
    void requestCardCheck() {
        if (CashierManager.checkoutResponse == null) {
            return;
        }
        String payType = ((CashierCallback) getActivity()).getSelectedPayType();
        CartItem cartItem = ((CashierCallback) getActivity()).getCurrentOrder();
        CardCheckRequest request = new CardCheckRequest();
        request.merchantId = CashierManager.checkoutResponse.merchantInfo.merchantId;
        // Only quickpay sends the order's card number, and only balance sets request type "2".
        if ("quickpay".equals(payType)) {
            request.cardItem = new CardItem();
            request.cardItem.card_no = cartItem.cardNo;
        }
        if ("balance".equals(payType)) {
            request.reqType = "2";
        }
        request.processInfo = CashierManager.checkoutResponse.processInfo;
        request.riskInfo = PayCommonUtils.buildPayerInfo(getActivity(), false);
        String url = PayCommonUtils.getGatewayUrl(false);
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public final void onSuccess(JSONObject data) {
                handleCardCheckResponse(data);
            }

            @Override
            public final void onFailure(JSONObject data) {
                handleCardCheckResponse(data);
            }
        };
        cardCheckRequest = NetworkClient2.post(url, PayCommonUtils.buildRequestParams("tp.cashdesk.card_check", request.toJsonString(), null), PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.card_check"), callback);
        setLoading(true);
    }
}
