/*
 * Drives the withdrawal home screen. It shows either a fixed trade amount (normal mode) or a typed
 * amount (fast mode), the payout account rows, and a confirm button whose label and enabled state
 * are recomputed after most changes. The page reads and writes the static
 * CashierManager.pendingResponse and pendingRequest: updateViews rebuilds the screen from them on
 * each resume, and a QueryPoller feeding WithdrawHandler can replace pendingResponse with a fresh
 * cashdesk result. A confirm tap routes by payment type to a binding page, a check page, an auth
 * page or submitWithdraw, whose reply handleWithdrawResponse turns into toasts, follow-up pages or
 * a result query. Limit replies start a background countdown thread that posts ticks to
 * CountdownHandler, which keeps the button labelled and disabled until reset; onStop and onStart
 * pause and resume it by timestamp.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.model.CashDeskInfo;
import com.android.ttcjpaysdk.model.BankUserInfo;
import com.android.ttcjpaysdk.model.TradeConfirmRequest;
import com.android.ttcjpaysdk.model.CashDeskData;
import com.android.ttcjpaysdk.model.BankCardInfo2;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BaseResponse2;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawBaseActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawFastArrivalActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMethodActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.holder.MarqueeTipHolder;
import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.BitmapCacheUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.FontManager;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.PayResponseParser;
import com.android.ttcjpaysdk.util.QueryPoller;
import com.android.ttcjpaysdk.util.WithdrawHelper;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.OnSingleClickListener;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Lifecycle order matters here: initViews creates the handlers, poller and tip holder that later
 * code uses, and leaves rootView GONE. bindListeners then wires the views. onResume calls
 * updateViews, which is what makes rootView visible. Both handlers are created on the UI thread
 * and hold the page only weakly. WithdrawHandler receives poll results and CountdownHandler
 * receives ticks from the countdown thread.
 */
public final class WithdrawHomeFragment extends BaseFragment2 {
    private ImageView backButton;

    private ImageView helpButton;

    private TextView titleView;

    private TTCJPayTextLoadingView loadingView;

    private RelativeLayout balanceLayout;

    private TextView balanceText;

    private TextView balanceDescText;

    private LinearLayout bankLayout;

    private ImageView bankIcon;

    private ImageView bankArrow;

    private TextView rightInfoText;

    private TextView bankInfoText;

    private RelativeLayout addressLayout;

    private TextView addressText;

    private ImageView fastWithdrawIcon;

    private ImageView addressArrow;

    private RelativeLayout inputLayout;

    private TextView fastBalanceDescText;

    /**
     * Amount input, used only when withdrawType is 1. The watcher mirrors its text into
     * inputAmount. It is made non-focusable whenever the keyboard is seen to close, so the next
     * tap must focus it again through the touch listener.
     */
    public EditText amountEdit;

    private TextView withdrawAllButton;

    /**
     * Raw text of amountEdit with at most two decimals, e.g. "12.5". Every amount calculation
     * turns it into an integer of hundredths through normalizeAmount and then parseAmount, so
     * "12.5" becomes 1250.
     */
    String inputAmount;

    private TextView bankTipsText;

    private TTCJPayCustomButton confirmButton;

    private TextView unitSubText;

    /**
     * Shown with bankProgressBar while a poll started with the indicator is running;
     * hideLoadingIndicator hides it again.
     */
    private View maskView;

    public FrameLayout rootView;

    /**
     * Handle of the trade-confirm POST started by submitWithdraw; onDestroyView cancels it.
     */
    private RequestHandle confirmRequest;

    /**
     * Fetches a new cashdesk result and reports to queryHandler. It is built in initViews, started
     * by startTimer, advanced by resumeCountdown and stopped by finishCountdown.
     */
    private QueryPoller queryPoller;

    /**
     * Handler the poller posts to. Its queued messages are cleared when polling ends and when the
     * view is destroyed.
     */
    private WithdrawHandler queryHandler;

    /**
     * True from startTimer until finishCountdown, so a second startTimer during a poll does not
     * start another one.
     */
    private boolean isQuerying;

    private MarqueeTipHolder tipHolder;

    private TextView warningText;

    /**
     * Last keyboard state seen by the global-layout listener; only the shown-to-hidden transition
     * triggers any work.
     */
    public volatile boolean isKeyboardShown;

    // 标识提现类型 0表示普通提现，1表示快速提现
    int withdrawType;

    /**
     * Its visibility doubles as a flag. WithdrawHandler refreshes the screen from a new cashdesk
     * result only while this bar is VISIBLE, which is only for polls started with
     * needShowIndicator true.
     */
    ProgressBar bankProgressBar;

    /**
     * Source given to startTimer; it is handed to WithdrawHelper.selectPaymentMethod when a result
     * arrives for an indicator poll.
     */
    String querySource;

    /**
     * Current countdown thread. It is volatile because the thread compares itself with this field
     * before each tick and exits once stopCountdown clears it or a newer thread replaces it.
     */
    private volatile Thread countdownThread = null;

    /**
     * Wall-clock time at which onStop paused the countdown, or 0. onStart subtracts it from the
     * current time to work out how long the page was hidden.
     */
    private long stopTimestamp;

    /**
     * Seconds left on the button countdown; 0 means none. The countdown thread writes it before
     * each tick, and the UI thread reads it to add the "(N)" suffix and to keep the button
     * disabled.
     */
    public long countdownSeconds;

    /**
     * Start time passed in the arguments. When it is non-zero, the impression event reports the
     * milliseconds from it to initViews as loading_time.
     */
    private long startTime;

    /**
     * Ensures the inputmoney event is sent at most once per page instance, for the first non-empty
     * edit.
     */
    volatile boolean hasTrackedInput;

    /**
     * Help sheet, built lazily on the first help tap and reused after that; onDestroyView
     * dismisses it and drops the reference.
     */
    public CJPayDialog helpDialog;

    /**
     * Label without the countdown suffix. Style 6 of updateButtonText reuses it so that ticks only
     * change the number, and tracking events send it as button_name.
     */
    String buttonName;

    /**
     * Cleared by stopCountdown and resetCountdown so the countdown thread stops posting. It starts
     * true, so onStop treats a page with no countdown as if one were running (see onStart).
     */
    public AtomicBoolean countdownActive = new AtomicBoolean(true);

    /**
     * Target of countdown ticks. Once stopCountdown(true) nulls it, a running or newly started
     * countdown thread exits without posting.
     */
    public CountdownHandler countdownHandler;

    /**
     * Shows url in imageView, taking the bitmap from BitmapCacheUtils if present, otherwise
     * downloading it with the OkHttp client. Callers set the view's tag to url first, because the
     * posted bitmap is applied only while the tag still equals url. A failed request leaves the
     * current image unchanged.
     */
    private void loadImage(final String url, final ImageView imageView) {
        Bitmap bitmap = BitmapCacheUtils.getBitmap(url);
        if (null != bitmap) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = NetworkClient2.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Bitmap bitmap;
                try {
                    // The body is closed in finally, so it is released even if decoding throws.
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                } finally {
                    response.body().close();
                }
                BitmapCacheUtils.putBitmap(url, bitmap);
                // OkHttp delivers onResponse off the main thread, so the view is touched only
                // through this main-looper post.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 检查标签是否未改变，以保证在异步的情况下显示正确的图片
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Counts down from seconds to 1, one step per second, on a plain thread. Each step posts what
     * 0 to countdownHandler, and what 17 is posted after the last step. CountdownHandler turns
     * these into a labelled, disabled button and then a reset. For seconds 3 it posts 3, 2 and 1
     * about a second apart, then 17.
     */
    private void startCountdown(final int seconds) {
        countdownActive.set(true);
        // The flag is set before this check, so calling again while a thread is alive only keeps
        // it active; the old thread keeps its own count and is not restarted.
        if (this.countdownThread != null && this.countdownThread.isAlive()) {
            return;
        }
        this.countdownThread = new Thread() {
            @Override
            public void run() {
                super.run();
                int i = seconds;
                while (i > 0) {
                    CountdownHandler handler = countdownHandler;
                    // Each step rechecks the flag, the handler and this thread's identity, so
                    // stopCountdown or a replacement thread ends this one within one sleep.
                    if (!countdownActive.get() || handler == null || countdownThread != this) {
                        break;
                    }
                    Message msg = handler.obtainMessage();
                    msg.arg1 = i;
                    // Written before sending, so updateButtonText, run from the handler, shows the
                    // same number, e.g. "(3)".
                    countdownSeconds = msg.arg1;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    // An interrupt only shortens the wait for this step; the count still goes down
                    // by one.
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    i--;
                }
                CountdownHandler handler = countdownHandler;
                // The final 17 is sent only if the countdown was neither stopped nor replaced.
                // countdownSeconds is zeroed first, so any refresh before the reset already sees
                // no time left.
                if (countdownActive.get() && handler != null && countdownThread == this) {
                    Message msg = handler.obtainMessage();
                    countdownSeconds = 0;
                    msg.what = 17;
                    handler.sendMessage(msg);
                }
            }
        };
        this.countdownThread.start();
    }

    /**
     * Stops the thread from posting and drops queued ticks. With clear_counter false the handler
     * is kept, so onStart can resume the countdown. With true the handler is released for
     * teardown. countdownSeconds is left as it is, which onStart needs to compute the remaining
     * time.
     */
    private void stopCountdown(final boolean clear_counter) {
        countdownActive.set(false);
        if (this.countdownHandler != null) {
            this.countdownHandler.removeCallbacksAndMessages(null);
            if (clear_counter) {
                this.countdownHandler = null;
            }
        }
        // Clearing the field makes the old thread fail its identity check, and lets startCountdown
        // create a new thread even before the old one notices.
        this.countdownThread = null;
    }

    /**
     * True only when the shared pending request has type "quickpay" and reports itself enabled. It
     * reads the static request, so the answer follows whichever method is currently selected.
     */
    static boolean isQuickPayAccount() {
        if (CashierManager.pendingRequest != null && "quickpay".equals(CashierManager.pendingRequest.paymentType)
                && CashierManager.pendingRequest.isEnable()) {
            return true;
        }
        return false;
    }

    /**
     * Sends the confirm-enable event with status "1" or "0". The event also carries the account
     * type, the amount in hundredths, the bank name for an enabled quickpay account and the
     * current label. Every branch of updateConfirmButton that sets the enabled state calls it.
     * Nothing is sent when there is no activity, pending response or pending request.
     */
    private void trackConfirmEnable(String status) {

        if (getActivity() == null || CashierManager.pendingResponse == null || CashierManager.pendingRequest == null) {
            return;
        }
        Map<String, String> map = WithdrawHelper.getCashierParams(getActivity(), null);
        map.put("account_type", CashierManager.pendingRequest.paymentType);
        int tixianAmount = 0;
        // Fast mode reports the typed amount, e.g. 1250 for "12.5", or -1 or -2 when parseAmount
        // rejects it. Normal mode reports the fixed trade amount.
        if (this.withdrawType == 1) {
            tixianAmount = parseAmount(normalizeAmount(this.inputAmount));
        } else {
            tixianAmount = CashierManager.pendingResponse.tradeInfo.trade_amount;
        }
        map.put("tixian_amount", String.valueOf(tixianAmount));
        if (isQuickPayAccount()) {
            map.put("bank_name", CashierManager.pendingRequest.bankName);
        }
        if (!TextUtils.isEmpty(this.buttonName)) {
            map.put("button_name", this.buttonName);
        }
        map.put("status", status);
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_tixian_confirm_enable", map);
        }

    }

    /**
     * Empty text is ignored, so the previous label stays.
     */
    private void setBankInfo(String str) {
        if (bankInfoText != null) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            bankInfoText.setText(str);
        }
    }

    /**
     * Opens auth_url in H5Activity with merchant_id, app_id, service 11 and event_id as query
     * parameters. checkPasswordStatus reaches it when pwd_status is "0". It returns quietly on a
     * too-quick repeat tap or when auth_url is missing.
     */
    private void openAuthPage() {
        if (!DisplayUtils.isClickValid()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (CashierManager.pendingResponse == null || CashierManager.pendingResponse.userInfo == null
                ||
                TextUtils.isEmpty(CashierManager.pendingResponse.userInfo.auth_url)) {
            return;
        }
        long timestamp = System.currentTimeMillis();
        // event_id is the merchant id, the uid and the current milliseconds joined as text.
        String eventID = CashierManager.pendingResponse.merchantInfo.merchantId + CashierManager.pendingResponse.userInfo.uid + timestamp;
        String url =
                CashierManager.pendingResponse.userInfo.auth_url + "?merchant_id=" + CashierManager.pendingResponse.merchantInfo.merchantId + "&" +
                        "app_id=" + CashierManager.pendingResponse.merchantInfo.appId + "&"
                        + "service=" + "11" + "&"
                        + "event_id=" + eventID;
        Intent intent = H5Activity.createIntent(getActivity(), url, "");
        addNewTaskFlagIfNeeded(getActivity(), intent);
        getActivity().startActivity(intent);
        PayCommonUtils.applyActivityTransition(getActivity());
    }

    /**
     * Hands the pay-amount notice to the marquee holder; it is skipped when the response or its
     * config is missing.
     */
    private void updatePayType() {
        if (CashierManager.pendingResponse == null || CashierManager.pendingResponse.confirmConfig == null ||
                CashierManager.pendingResponse.confirmConfig.payAmountInfo == null) {
            return;
        }
        this.tipHolder.bindTip(CashierManager.pendingResponse.confirmConfig.payAmountInfo);
    }

    /**
     * Page-wide spinner for the confirm request and verifyPassword; hideLoadingView is its
     * counterpart and is also called from the result handlers.
     */
    private void showLoadingView() {
        if (this.loadingView != null) {
            this.loadingView.startLoading();
        }
    }

    public final void hideLoadingView() {
        if (this.loadingView != null) {
            this.loadingView.stopLoading();
        }
    }

    /**
     * Replaces the bank row's arrow with the small progress bar and shows the mask while a poll
     * runs. bankProgressBar staying VISIBLE is what later lets WithdrawHandler refresh the screen.
     */
    private void showLoadingIndicator() {
        if (this.bankArrow != null) {
            this.bankArrow.setVisibility(View.GONE);
        }
        if (this.bankProgressBar != null) {
            this.bankProgressBar.setVisibility(View.VISIBLE);
        }
        if (this.maskView != null) {
            this.maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the arrow and removes the progress bar and mask; finishCountdown calls it when
     * polling ends.
     */
    private void hideLoadingIndicator() {
        if (this.bankArrow != null) {
            this.bankArrow.setVisibility(View.VISIBLE);
        }
        if (this.bankProgressBar != null) {
            this.bankProgressBar.setVisibility(View.GONE);
        }
        if (this.maskView != null) {
            this.maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts polling for a fresh cashdesk result tagged with source. During a running poll the
     * isQuerying guard leaves only the querySource update in effect. The host activity's loading
     * state is set here and cleared by finishCountdown. needShowIndicator also decides whether the
     * result will refresh this screen.
     */
    public final void startTimer(boolean needShowIndicator, String source) {
        this.querySource = source;
        if (getActivity() == null) {
            return;
        }
        // 定时器未启动时才启动
        if (!this.isQuerying && this.queryPoller != null) {
            this.isQuerying = true;
            ((WithdrawBaseActivity) getActivity()).setLoadingState(true);
            this.queryPoller.start();
            if (needShowIndicator) {
                showLoadingIndicator();
            }
        }
    }

    /**
     * Tracks the tap that opens the fast-arrival page; it needs a pending response.
     */
    private void trackUnbindClick() {
        if (getActivity() == null || CashierManager.pendingResponse == null) {
            return;
        }
        Map<String, String> map = WithdrawHelper.getCashierParams(getActivity(), null);
        map.put("account_type", CashierManager.pendingRequest.paymentType);

        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_tixian_daozhangzhanghu_qubangding_click", map);
        }
    }

    /**
     * Rebuilds the screen from the shared response and request. It sets the amount area by
     * withdrawType; the account rows, tip text and button style by payment type; then the bottom
     * note and the marquee. It ends with setProgressVisible(false, true), which makes rootView
     * visible, so the page stays hidden until this first runs from onResume.
     */
    void updateViews() {
        if (this.withdrawType == 0) {
            this.balanceLayout.setVisibility(View.VISIBLE);
            this.inputLayout.setVisibility(View.GONE);
            if (CashierManager.pendingResponse != null && CashierManager.pendingResponse.tradeInfo.trade_amount > 0) {
                this.balanceText.setText(DisplayUtils.formatAmount(CashierManager.pendingResponse.tradeInfo.trade_amount));
            }
            if (CashierManager.pendingResponse != null) {
                // When balanceQuota is "1", the available amount is shown in orange under the
                // balance and the block grows from 160 to 180 dp to fit that extra line.
                if ("1".equals(CashierManager.pendingResponse.payChannels.riskParams.balanceQuota)) {
                    this.balanceDescText.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_balance_not_enough_amount, DisplayUtils.formatAmount(CashierManager.pendingResponse.payChannels.riskParams.balanceAmount)));
                    this.balanceDescText.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_withdraw_orange));
                    this.balanceDescText.setVisibility(View.VISIBLE);
                    ((LinearLayout.LayoutParams) this.balanceLayout.getLayoutParams()).height = DisplayUtils.dipToPx(getActivity(), 180);
                } else {
                    this.balanceDescText.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) this.balanceLayout.getLayoutParams()).height = DisplayUtils.dipToPx(getActivity(), 160);
                }
            }

        } else if (this.withdrawType == 1) {
            this.balanceLayout.setVisibility(View.GONE);
            this.inputLayout.setVisibility(View.VISIBLE);
            // In fast mode the available-amount line is set only for a positive balance;
            // updateConfirmButton rewrites the same text on each evaluation.
            if (CashierManager.pendingResponse != null && CashierManager.pendingResponse.payChannels.riskParams.balanceAmount > 0) {
                this.fastBalanceDescText.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_balance_not_enough_amount, DisplayUtils.formatAmount(CashierManager.pendingResponse.payChannels.riskParams.balanceAmount)));
                this.fastBalanceDescText.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_withdraw_orange));
            }
        }

        // The payment type picks the rows and the button style. "alipay" and "quickwithdraw" show
        // the address row and use style 5 when an account is bound, otherwise 2 or 3. "quickpay"
        // uses 4 for an enabled quickpay account, else 5. Any other type, or no request, shows the
        // bind-new-card row with style 1.
        if (CashierManager.pendingRequest != null) {
            switch (CashierManager.pendingRequest.paymentType) {
                case "alipay":
                case "quickwithdraw":
                    this.bankLayout.setVisibility(View.VISIBLE);
                    this.addressLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(CashierManager.pendingRequest.iconUrl)) {
                        // The tag is set before loadImage so a cached or downloaded bitmap passes
                        // its tag check.
                        this.bankIcon.setTag(CashierManager.pendingRequest.iconUrl);
                        loadImage(CashierManager.pendingRequest.iconUrl, this.bankIcon);
                        this.bankIcon.setTag(CashierManager.pendingRequest.iconUrl);
                        this.bankIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.bankIcon.setVisibility(View.GONE);
                    }
                    setBankInfo(CashierManager.pendingRequest.title);
                    // The fast-withdraw badge appears only for "quickwithdraw" when the response
                    // carries a device icon URL.
                    if ("quickwithdraw".equals(CashierManager.pendingRequest.paymentType)
                            && CashierManager.pendingResponse.payChannels.deviceInfo != null &&
                            !TextUtils.isEmpty(CashierManager.pendingResponse.payChannels.deviceInfo.iconUrl)) {
                        this.fastWithdrawIcon.setTag(CashierManager.pendingResponse.payChannels.deviceInfo.iconUrl);
                        loadImage(CashierManager.pendingResponse.payChannels.deviceInfo.iconUrl, this.fastWithdrawIcon);
                        this.fastWithdrawIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.fastWithdrawIcon.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(CashierManager.pendingRequest.bindAccount)) {
                        this.addressText.setText(CashierManager.pendingRequest.bindAccount);
                        updateButtonText(5);
                    } else {
                        this.addressText.setText(getActivity().getResources().getString(R.string.tt_cj_pay_fill_info));
                        if ("alipay".equals(CashierManager.pendingRequest.paymentType)) {
                            updateButtonText(2);
                        } else {
                            updateButtonText(3);
                        }
                    }
                    if ("alipay".equals(CashierManager.pendingRequest.paymentType) && CashierManager.pendingResponse != null) {
                        if (!TextUtils.isEmpty(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleTextByType.alipay)) {
                            this.bankTipsText.setText(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleTextByType.alipay);
                            this.bankTipsText.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleText)) {
                            this.bankTipsText.setText(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleText);
                            this.bankTipsText.setVisibility(View.VISIBLE);
                        } else {
                            this.bankTipsText.setVisibility(View.GONE);
                        }
                    } else if ("quickwithdraw".equals(CashierManager.pendingRequest.paymentType) && CashierManager.pendingResponse != null) {
                        if (!TextUtils.isEmpty(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleTextByType.quickWithdraw)) {
                            this.bankTipsText.setText(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleTextByType.quickWithdraw);
                            this.bankTipsText.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleText)) {
                            this.bankTipsText.setText(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleText);
                            this.bankTipsText.setVisibility(View.VISIBLE);
                        } else {
                            this.bankTipsText.setVisibility(View.GONE);
                        }
                    } else {
                        this.bankTipsText.setVisibility(View.GONE);
                    }
                    break;
                case "quickpay":
                    this.bankLayout.setVisibility(View.VISIBLE);
                    this.addressLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(CashierManager.pendingRequest.iconUrl)) {
                        this.bankIcon.setTag(CashierManager.pendingRequest.iconUrl);
                        loadImage(CashierManager.pendingRequest.iconUrl, this.bankIcon);
                        this.bankIcon.setTag(CashierManager.pendingRequest.iconUrl);
                        this.bankIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.bankIcon.setVisibility(View.GONE);
                    }
                    // Builds the bank name, then the card type, then the last four digits in
                    // brackets; card number 12345678 gives "(5678)". Numbers of three or fewer
                    // characters add no suffix, and an all-empty result hides the text.
                    String bankStr = "";
                    if (!TextUtils.isEmpty(CashierManager.pendingRequest.bankName)) {
                        bankStr += CashierManager.pendingRequest.bankName;
                    }
                    if (!TextUtils.isEmpty(CashierManager.pendingRequest.cardTypeName)) {
                        bankStr += CashierManager.pendingRequest.cardTypeName;
                    }
                    if (!TextUtils.isEmpty(CashierManager.pendingRequest.cardNo) && CashierManager.pendingRequest.cardNo.length() >
                            3) {
                        bankStr += ("(" + CashierManager.pendingRequest.cardNo.substring(CashierManager.pendingRequest.cardNo
                                .length() - 4, CashierManager.pendingRequest.cardNo.length()) + ")");
                    }
                    if (!TextUtils.isEmpty(bankStr)) {
                        setBankInfo(bankStr);
                        this.bankInfoText.setVisibility(View.VISIBLE);
                    } else {
                        this.bankInfoText.setVisibility(View.GONE);
                    }
                    // An enabled quickpay account gets the bind-and-pay style 4; otherwise the
                    // server label of style 5 applies.
                    if (isQuickPayAccount()) {
                        updateButtonText(4);
                    } else {
                        updateButtonText(5);
                    }
                    // The tip prefers the type-specific middle text and falls back to the generic
                    // one, in the same order as the "alipay" and "quickwithdraw" branches above.
                    if (CashierManager.pendingResponse != null && !TextUtils.isEmpty(CashierManager.pendingResponse
                            .userAuthInfo.withdrawPageMiddleTextByType.quickPay)) {
                        this.bankTipsText.setText(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleTextByType.quickPay);
                        this.bankTipsText.setVisibility(View.VISIBLE);
                    } else if (CashierManager.pendingResponse != null && !TextUtils.isEmpty
                            (CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleText)) {
                        this.bankTipsText.setText(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleText);
                        this.bankTipsText.setVisibility(View.VISIBLE);
                    } else {
                        this.bankTipsText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    this.bankLayout.setVisibility(View.VISIBLE);
                    this.addressLayout.setVisibility(View.GONE);
                    setBankInfo(getActivity().getResources().getString(R.string.tt_cj_pay_bind_new_card));
                    updateButtonText(1);
                    if (CashierManager.pendingResponse != null && !TextUtils.isEmpty(CashierManager.pendingResponse
                            .userAuthInfo.withdrawPageMiddleText)) {
                        this.bankTipsText.setText(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleText);
                        this.bankTipsText.setVisibility(View.VISIBLE);
                    } else {
                        this.bankTipsText.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            // With no pending request the page behaves like the default type: the bind-new-card
            // row and style 1.
            this.bankLayout.setVisibility(View.VISIBLE);
            this.addressLayout.setVisibility(View.GONE);
            setBankInfo(getActivity().getResources().getString(R.string.tt_cj_pay_bind_new_card));
            updateButtonText(1);
            if (CashierManager.pendingResponse != null && !TextUtils.isEmpty(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleText)) {
                this.bankTipsText.setText(CashierManager.pendingResponse.userAuthInfo.withdrawPageMiddleText);
                this.bankTipsText.setVisibility(View.VISIBLE);
            } else {
                this.bankTipsText.setVisibility(View.GONE);
            }
        }
        // Bottom note under the amount; it is hidden when the server sends none.
        if (CashierManager.pendingResponse != null && !TextUtils.isEmpty(CashierManager.pendingResponse.userAuthInfo.withdrawPageBottomText)) {
            this.unitSubText.setText(CashierManager.pendingResponse.userAuthInfo.withdrawPageBottomText);
            this.unitSubText.setVisibility(View.VISIBLE);
        } else {
            this.unitSubText.setVisibility(View.GONE);
        }
        updatePayType();
        // Passing not-visible with isAnimated true is the branch of setProgressVisible that shows
        // rootView and sets the status bar style.
        setProgressVisible(false, true);
    }

    /**
     * The style picks the label: 1 bind new card, 2 bind Alipay, 3 bind card, 4 bind card and pay.
     * 5 and 0/default use the server's confirmConfig.confirmBtnDesc or the open-account fallback, and 6
     * keeps the current buttonName.
     */
    public final void updateButtonText(int style) {
        // Every style appends "(N)" while countdownSeconds is positive, e.g. "(12)" with 12
        // seconds left. The final updateConfirmButton call passes countdownSeconds == 0, so the
        // button stays disabled for the whole countdown. Nothing changes when the activity, the
        // button or the pending response is missing.
        if (getActivity() == null || this.confirmButton == null) {
            return;
        }
        if (CashierManager.pendingResponse == null) {
            return;
        }
        switch (style) {
            case 1:
                this.buttonName = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_submit_bind_new_card);
                this.confirmButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_submit_bind_new_card) + (this.countdownSeconds > 0 ? "(" + this.countdownSeconds + ")" : ""));
                break;
            case 2:
                this.buttonName = getActivity().getResources().getString(R.string.tt_cj_pay_bind_alipay_submit);
                this.confirmButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_bind_alipay_submit) + (this.countdownSeconds > 0 ? "(" + this.countdownSeconds + ")" : ""));
                break;
            case 3:
                this.buttonName = getActivity().getResources().getString(R.string.tt_cj_pay_bind_card_submit);
                this.confirmButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_bind_card_submit) + (this.countdownSeconds > 0 ? "(" + this.countdownSeconds + ")" : ""));
                break;
            case 4:
                this.buttonName = getActivity().getResources().getString(R.string.tt_cj_pay_bind_card_and_pay_submit);
                this.confirmButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_bind_card_and_pay_submit) + (this.countdownSeconds > 0 ? "(" + this.countdownSeconds + ")" : ""));
                break;
            case 5:
                String title = CashierManager.pendingResponse.confirmConfig.confirmBtnDesc;
                if (!TextUtils.isEmpty(title)) {
                    this.buttonName = title;
                    this.confirmButton.setText(CashierManager.pendingResponse.confirmConfig.confirmBtnDesc + (this.countdownSeconds > 0 ? "(" + this.countdownSeconds + ")" : ""));
                } else {
                    this.buttonName = getActivity().getResources().getString(R.string.tt_cj_pay_open_new_account);
                    this.confirmButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_open_new_account) + (this
                            .countdownSeconds > 0 ? "(" + this.countdownSeconds + ")" : ""));
                }
                break;
            case 6:
                // Countdown ticks use this style. It keeps the last label and only refreshes the
                // suffix, filling buttonName from the server label or the open-account fallback if
                // nothing set it yet.
                if (TextUtils.isEmpty(this.buttonName)) {
                    String title2 = CashierManager.pendingResponse.confirmConfig.confirmBtnDesc;
                    if (!TextUtils.isEmpty(title2)) {
                        this.buttonName = title2;
                    } else {
                        this.buttonName = getActivity().getResources().getString(R.string.tt_cj_pay_open_new_account);
                    }
                }
                this.confirmButton.setText(this.buttonName + (this.countdownSeconds > 0 ? "(" + this.countdownSeconds + ")" : ""));
                break;
            case 0:
            default:
                String title3 = CashierManager.pendingResponse.confirmConfig.confirmBtnDesc;
                if (!TextUtils.isEmpty(title3)) {
                    this.buttonName = title3;
                    this.confirmButton.setText(CashierManager.pendingResponse.confirmConfig.confirmBtnDesc + (this.countdownSeconds > 0 ? "(" + this.countdownSeconds + ")" : ""));
                } else {
                    this.buttonName = getActivity().getResources().getString(R.string.tt_cj_pay_open_new_account);
                    this.confirmButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_open_new_account) + (this
                            .countdownSeconds > 0 ? "(" + this.countdownSeconds + ")" : ""));
                }
                break;
        }
        updateConfirmButton(this.countdownSeconds == 0);
    }

    /* the risk check's verify code that the SMS page sends back with the code */
    private String verifyCode = "";

    /**
     * Starts WithdrawPwdOrSmsCodeCheckActivity with the check type and the amount in hundredths.
     * Type 1 also passes the bound mobile, bank name and card number, and the verifyCode kept from
     * the last CD2105 reply. With for_result true it uses request code 1000, whose result
     * onActivityResult reads.
     */
    public final void openPasswordCheck(int type, boolean for_result) {
        if (getActivity() == null) {
            return;
        }
        if (CashierManager.pendingResponse == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), WithdrawPwdOrSmsCodeCheckActivity.class);
        intent.putExtra("TTCJPayKeyWithdrawCheckTypeParams", type);
        if (1 == type) {
            BankUserInfo params = new BankUserInfo();
            params.bank_mobile_no = CashierManager.pendingResponse.userInfo.mobile;
            if (CashierManager.pendingRequest != null) {
                params.bank_name = CashierManager.pendingRequest.bankName;
                params.card_no = CashierManager.pendingRequest.cardNo;
            }
            intent.putExtra("param_ul_pay_sms_real_name", params);
            intent.putExtra("param_withdraw_verify_code", this.verifyCode);
        }
        int tixianAmount = 0;
        if (this.withdrawType == 1) {
            tixianAmount = parseAmount(normalizeAmount(
                    this.inputAmount));
        } else {
            tixianAmount = CashierManager.pendingResponse.tradeInfo.trade_amount;
        }
        intent.putExtra("TTCJPayKeyWithdrawAmountParams", tixianAmount);
        if (for_result) {
            this.startActivityForResult(intent, 1000);
        } else {
            this.startActivity(intent);
        }
        PayCommonUtils.applyFadeTransition(getActivity());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_withdraw_home_layout;
    }

    @Override
    public final void initViews(View view) {
        // Withdrawal mode from the arguments, 0 when absent. It fixes the layout choice for the
        // page's life.
        this.withdrawType = getIntParam("TTCJPayKeyWithdrawTypeParams", 0);
        this.rootView = view.findViewById(R.id.root_view);
        // Kept hidden until updateViews, run from onResume, makes it visible.
        this.rootView.setVisibility(View.GONE);

        this.backButton = view.findViewById(R.id.btn_left);
        this.titleView = view.findViewById(R.id.tt_cj_pay_title);
        if (CashierManager.pendingResponse != null && !TextUtils.isEmpty
                (CashierManager.pendingResponse.userAuthInfo.withdrawPageTitle)) {
            this.titleView.setText(CashierManager.pendingResponse.userAuthInfo.withdrawPageTitle);
        } else {
            this.titleView.setText("");
        }

        this.helpButton = view.findViewById(R.id.imgLeft);
        this.helpButton.setVisibility(View.VISIBLE);
        this.helpButton.setBackgroundResource(R.drawable.tt_cj_pay_icon_question);
        this.loadingView = view.findViewById(R.id.loading_view);

        this.balanceLayout = view.findViewById(R.id.tt_cj_pay_layout_balance);
        this.balanceText = view.findViewById(R.id.balance);
        this.balanceDescText = view.findViewById(R.id.tt_cj_pay_withdraw_balance_des);

        this.bankLayout = view.findViewById(R.id.layout_banks);
        this.bankIcon = view.findViewById(R.id.img_bank_icon);
        this.bankArrow = view.findViewById(R.id.img_bank_arrow);
        this.bankProgressBar = view.findViewById(R.id.tt_cj_pay_modify_bank_card_pb);
        this.bankInfoText = view.findViewById(R.id.bank_info);
        this.rightInfoText = view.findViewById(R.id.right_info_text);
        // Caps the account text so it leaves room for the right-hand select-method label: screen
        // width minus 108 dp minus that label's measured width. On a 1080 px screen at density 3
        // with a 200 px label, 1080 - 324 - 200 gives 556 px.
        float bankWidth = (float) DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils
                .dipToPx(getActivity(), 108);
        float rightWidth = this.rightInfoText.getPaint().measureText(getActivity().getResources().getString(R.string.tt_cj_pay_select_bank_method));
        this.bankInfoText.setMaxWidth((int) (bankWidth - rightWidth));

        this.addressLayout = view.findViewById(R.id.layout_address);
        this.addressText = view.findViewById(R.id.address_text);
        this.fastWithdrawIcon = view.findViewById(R.id.tt_cj_pay_fast_withdraw_icon);
        this.addressArrow = view.findViewById(R.id.img_address_arrow);

        this.inputLayout = view.findViewById(R.id.layout_input);
        this.amountEdit = view.findViewById(R.id.edit_amount);
        this.fastBalanceDescText = view.findViewById(R.id.tt_cj_pay_fast_withdraw_balance_des);
        this.withdrawAllButton = view.findViewById(R.id.tt_cj_pay_fast_withdraw_all);

        this.confirmButton = view.findViewById(R.id.btn_confirm);
        this.unitSubText = view.findViewById(R.id.tt_cj_pay_withdraw_unit_sub);
        this.maskView = view.findViewById(R.id.tt_cj_pay_modify_bank_card_mask_view);

        this.bankTipsText = view.findViewById(R.id.bank_tips);

        this.warningText = view.findViewById(R.id.tt_cj_pay_withdraw_warning_text);

        this.queryHandler = new WithdrawHandler(this);
        // The handlers and poller are created here, before bindListeners and the lifecycle methods
        // that use them.
        this.queryPoller = new QueryPoller(this.context, this.queryHandler, 1000, 10);
        this.tipHolder = new MarqueeTipHolder(view.findViewById(R.id.payType_tip));
        this.countdownHandler = new CountdownHandler(this);
        this.startTime = getLongParam("TTCJPayKeyWithdrawStartTimeParams", 0);
        Typeface font = FontManager.getTypeface(getActivity());
        if (font != null) {
            this.warningText.setTypeface(font);
        }

        // Everything after this only builds and sends the page impression event, which needs a
        // pending response.
        if (getActivity() == null || CashierManager.pendingResponse == null) {
            return;
        }
        Map<String, String> map = WithdrawHelper.getCashierParams(getActivity(), null);
        map.put("is_paytype_notice_show", TextUtils.isEmpty(CashierManager.pendingResponse
                .confirmConfig.payAmountInfo.notice) ? "0" : "1");
        map.put("is_tixian_record_show", "1");
        String withdraw_amount = "";
        map.put("balance_amount", String.valueOf(CashierManager.pendingResponse.payChannels.riskParams.balanceAmount));
        if (this.withdrawType == 0) {
            withdraw_amount = String.valueOf(CashierManager.pendingResponse.tradeInfo.trade_amount);
        }
        map.put("withdraw_amount", withdraw_amount);
        if (CashierManager.pendingRequest != null) {
            map.put("account_type", CashierManager.pendingRequest.paymentType);
        } else {
            map.put("account_type", "addcard");
        }
        map.put("active_card", "0");
        // active_card becomes "1" if any card has a status other than 2, and stays "0" when the
        // list is empty.
        if (CashierManager.pendingResponse != null && CashierManager.pendingResponse.payChannels != null && CashierManager
                .pendingResponse.payChannels.processInfo != null && CashierManager.pendingResponse.payChannels.processInfo.cards != null) {

            for (BankCardInfo2 card : CashierManager.pendingResponse.payChannels.processInfo.cards) {
                if (2 != card.cardStatus) {
                    map.put("active_card", "1");
                }
            }
        }
        // For a start time 1500 ms earlier, loading_time is "1500".
        if (startTime != 0) {
            map.put("loading_time", String.valueOf(System.currentTimeMillis() - startTime));
        }
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_tixian_imp", map);
        }
    }

    @Override
    public final void showContent() {

    }

    /**
     * Wires every tap and the amount input. The confirm button is disabled as soon as it is
     * pressed. handleWithdrawResponse, checkPasswordStatus and the updateViews run on resume
     * enable it again.
     */
    @Override
    public final void bindListeners(View view) {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    hideKeyboard();
                    getActivity().onBackPressed();
                }
            }
        });

        this.confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Without a network only a toast appears, and the button keeps its state.
                if (DisplayUtils.isNetworkAvailable(context)) {
                    if (getActivity() != null && CashierManager.pendingResponse != null && CashierManager.pendingRequest != null) {
                        Map<String, String> map = WithdrawHelper.getCashierParams(getActivity(), null);
                        map.put("account_type", CashierManager.pendingRequest.paymentType);
                        int tixianAmount;
                        if (withdrawType == 1) {
                            tixianAmount = parseAmount(normalizeAmount(inputAmount));
                        } else {
                            tixianAmount = CashierManager.pendingResponse.tradeInfo.trade_amount;
                        }
                        map.put("tixian_amount", String.valueOf(tixianAmount));
                        if (isQuickPayAccount()) {
                            map.put("bank_name", CashierManager.pendingRequest.bankName);
                        }
                        if (!TextUtils.isEmpty(buttonName)) {
                            map.put("button_name", buttonName);
                        }
                        if (CashierManager.getInstance().observer != null) {
                            CashierManager.getInstance().observer.onEvent("wallet_tixian_confirm_click", map);
                        }
                    }
                    // Disabled before routing so a second tap cannot start another flow; this also
                    // sends a status "0" tracking event.
                    updateConfirmButton(false);
                    hideKeyboard();
                    if (getActivity() == null) {
                        return;
                    }
                    if (CashierManager.pendingRequest != null) {
                        switch (CashierManager.pendingRequest.paymentType) {
                            case "alipay":
                            case "quickwithdraw":
                                // An unbound account goes to the fast-arrival page. A bound one
                                // needs the password step when needPwd is "1", and is submitted
                                // directly otherwise.
                                if (TextUtils.isEmpty(CashierManager.pendingRequest.bindAccount)) {
                                    openFastArrival();
                                } else {
                                    if ("1".equals(CashierManager.pendingRequest.needPwd)) {
                                        checkPasswordStatus();
                                    } else {
                                        submitWithdraw(CashierManager.pendingRequest.paymentType);
                                    }
                                }
                                break;
                            case "quickpay":
                                // A "quickpay" method that is not an enabled quickpay account is
                                // handled like a bound account. An enabled one starts the password
                                // component with execute type 11 after setting bind scene 1001.
                                if (!isQuickPayAccount()) {
                                    if ("1".equals(CashierManager.pendingRequest.needPwd)) {
                                        checkPasswordStatus();
                                    } else {
                                        submitWithdraw(CashierManager.pendingRequest.paymentType);
                                    }
                                } else if (CashierManager.pendingResponse != null && CashierManager.pendingResponse.userInfo != null) {
                                    Context pageContext = context;
                                    CardFlowHelper.bindScene = 1001;
                                    Intent intent = new Intent(pageContext, PasswordComponentActivity.class);
                                    intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", 11);
                                    pageContext.startActivity(intent);
                                    PayCommonUtils.applyActivityTransition((Activity) pageContext);
                                }
                                break;
                            default:
                                // Any other type, and a missing request, go through
                                // verifyPassword.
                                verifyPassword();
                                break;
                        }
                    } else {
                        verifyPassword();
                    }

                } else {
                    DisplayUtils.showToast(getActivity(), getActivity().getResources().getString(R.string
                            .tt_cj_pay_network_is_not_available), Toast
                            .LENGTH_LONG);
                }
            }
        });

        // Opens the withdrawal method list after a too-quick repeat check. When a response is
        // present it first tracks the account type shown, or "addcard" when there is no request.
        this.bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DisplayUtils.isClickValid()) {
                    return;
                }
                hideKeyboard();

                if (getActivity() != null && CashierManager.pendingResponse != null) {
                    Map<String, String> map = WithdrawHelper.getCashierParams(getActivity(), null);
                    if (CashierManager.pendingRequest != null) {
                        map.put("account_type", CashierManager.pendingRequest.paymentType);
                    } else {
                        map.put("account_type", "addcard");
                    }

                    if (CashierManager.getInstance().observer != null) {
                        CashierManager.getInstance().observer.onEvent("wallet_tixian_cardselect", map);
                    }
                }
                Intent intent = new Intent(getActivity(), WithdrawMethodActivity.class);
                Activity activity = getActivity();
                IntentHook.onStartActivity(intent);
                activity.startActivity(intent);
                PayCommonUtils.applyFadeTransition(getActivity());
            }
        });

        this.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFastArrival();
            }
        });

        // Keeps the typed amount in shape: a bare dot becomes "0.", a leading zero cannot precede
        // another digit, at most two decimals and eight integer digits are allowed. It then
        // mirrors the text into inputAmount and re-evaluates the button. Each setText here fires
        // this watcher again with the corrected text, which then passes the checks.
        this.amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputString = s.toString();
                if (!TextUtils.isEmpty(inputString)) {
                    // Returning skips the inputAmount update below because the nested call
                    // triggered by setText has already stored "0.".
                    if (inputString.equals(".")) {
                        amountEdit.setText("0" + inputString);
                        amountEdit.setSelection(amountEdit.getText().length());
                        return;
                    } else if (inputString.length() == 2 && inputString.startsWith("0") && !inputString.endsWith(".")) {
                        amountEdit.setText("0");
                        amountEdit.setSelection(amountEdit.getText().length());
                        return;
                    } else {

                        if (inputString.contains(".")) {
                            //判断是否含有.这个点
                            int lenDecimal = 0;
                            String[] amounts_list = inputString.split("\\.");
                            if (amounts_list != null && amounts_list.length > 0) {
                                lenDecimal = !TextUtils.isEmpty(amounts_list[0]) ? amounts_list[0].length() : 0;
                            }
                            int inputStringLen = inputString.length();
                            // Keeps the integer part, the dot and two decimals. For "12.345",
                            // lenDecimal is 2 and the length 6 exceeds 5, so the text becomes
                            // "12.34".
                            if (inputStringLen > lenDecimal + 3) {
                                // 整数部分+小数点+两位小数点
                                amountEdit.setText(inputString.subSequence(0, lenDecimal + 3));
                                amountEdit.setSelection(amountEdit.getText().length());
                            }
                        } else {
                            // Without a dot the integer is cut to eight digits. The largest,
                            // 99999999, is 9999999900 in hundredths, which is beyond int, so
                            // parseAmount returns -2 for it.
                            if (inputString.length() > 8) {
                                // max input 99999999
                                amountEdit.setText(inputString.subSequence(0, 8));
                                amountEdit.setSelection(amountEdit.getText().length());
                            }
                        }
                    }
                }
                // Read back from the field rather than s, because a correction above may have
                // replaced the text.
                inputAmount = amountEdit.getText().toString();
                updateConfirmButton(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getActivity() == null || CashierManager.pendingResponse == null) {
                    return;
                }
                if (TextUtils.isEmpty(inputAmount)) {
                    return;
                }
                // Only the first non-empty input is tracked. The flag is set before parsing, so a
                // first amount rejected with -1 or -2 is never tracked later.
                if (hasTrackedInput) {
                    return;
                }
                hasTrackedInput = true;
                int amount = parseAmount(normalizeAmount(inputAmount));
                if (amount >= 0) {
                    Map<String, String> map = WithdrawHelper.getCashierParams(getActivity(), null);

                    map.put("input_amount", String.valueOf(amount));
                    if (CashierManager.getInstance().observer != null) {
                        CashierManager.getInstance().observer.onEvent("wallet_tixian_inputmoney", map);
                    }
                }
            }
        });

        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() == null) {
                    return;
                }
                // Resize mode shrinks the window for the keyboard, which is what the visible-frame
                // measurement below depends on. Set only when it differs: setting it relays the
                // window out, which would call this listener again on every frame.
                int inputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
                if (getActivity().getWindow().getAttributes().softInputMode != inputMode) {
                    getActivity().getWindow().setSoftInputMode(inputMode);
                }
                Rect r = new Rect();
                //判断当前可见视图
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // 当前界面可视区域界面的高度
                int visibleHeight = r.bottom;
                // A keyboard is assumed when more than a quarter of the screen is covered. With a
                // 2000 px screen and a visible bottom of 1200, the difference 800 exceeds 500.
                int screenHeight = DisplayUtils.getScreenHeight(getActivity());
                //比较键盘的弹出或者关闭
                if (((screenHeight - visibleHeight) > (screenHeight / 4))) {
                    if (!isKeyboardShown) {
                        isKeyboardShown = true;
                    }
                } else {
                    // On the hide transition the field loses focusability, so the next tap goes
                    // through the touch listener that focuses it and shows the keyboard. The
                    // button is re-evaluated with the final text.
                    if (isKeyboardShown) {
                        isKeyboardShown = false;
                        amountEdit.setFocusable(false);
                        updateConfirmButton(true);
                    }
                }
            }
        });

        // Restores the focusability removed when the keyboard closed, then asks for the soft
        // keyboard. Returning false lets the EditText still handle the touch, for example to place
        // the cursor.
        this.amountEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                amountEdit.setFocusable(true);
                amountEdit.setFocusableInTouchMode(true);
                amountEdit.requestFocus();
                // show the keyboard
                Context activity = getActivity();
                EditText editText = amountEdit;
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(editText, 0);
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        });

        this.helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DisplayUtils.isClickValid()) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                // The sheet is built once and kept in helpDialog; later taps only show it again.
                if (helpDialog == null) {
                    View rootView = getActivity().getLayoutInflater().inflate(R.layout
                            .tt_cj_pay_fragment_withdraw_help, null);
                    TextView serviceText = rootView.findViewById(R.id.contact_server);
                    serviceText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the withdrawal record page only when user info with an
                            // auth_url is present; the sheet is dismissed either way.
                            if (DisplayUtils.isClickValid() && getActivity() != null && CashierManager.pendingResponse != null && CashierManager.pendingResponse.userInfo != null && !TextUtils.isEmpty
                                    (CashierManager.pendingResponse.userInfo.auth_url)) {

                                long timestamp = System.currentTimeMillis();
                                String eventID = CashierManager.pendingResponse.merchantInfo.merchantId + CashierManager.pendingResponse.userInfo.uid + timestamp;
                                String recordPath = "";
                                // The record page host comes from serverDomainStr when it is set;
                                // otherwise one of two fixed hosts is chosen by whether
                                // environment is 0.
                                if (!TextUtils.isEmpty(CashierManager.getInstance().serverDomainStr)) {
                                    recordPath = CashierManager.getInstance().serverDomainStr + "/cashdesk_withdraw/recordList";
                                } else {
                                    if (CashierManager.getInstance().environment == 0) {
                                        recordPath = "https://pay-test.example/cashdesk_withdraw/recordList";
                                    } else {
                                        recordPath = "https://pay.example/cashdesk_withdraw/recordList";
                                    }
                                }
                                String url =
                                        recordPath + "?merchant_id=" + CashierManager.pendingResponse.merchantInfo.merchantId + "&" +
                                                "app_id=" + CashierManager.pendingResponse.merchantInfo.appId + "&"
                                                + "event_id=" + eventID;
                                Intent intent = H5Activity.createIntent(getActivity(), url, getActivity().getResources().getString(R.string
                                        .tt_cj_pay_withdraw_record_title));
                                addNewTaskFlagIfNeeded(getActivity(), intent);
                                getActivity().startActivity(intent);
                                PayCommonUtils.applyActivityTransition(getActivity());
                            }
                            if (helpDialog != null) {
                                helpDialog.dismiss();
                            }
                        }
                    });

                    TextView cancelText = rootView.findViewById(R.id.cancel);
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (helpDialog != null) {
                                helpDialog.dismiss();
                            }
                        }
                    });

                    // create dialog
                    helpDialog = new CJPayDialog.CJPayDialogBuilder(getActivity(), R.style.TTCJPayCommonProtocolDialogStyle).setContentView(rootView)
                            .setCancelable(Boolean.FALSE).setCanceledOnTouchOutside(Boolean.TRUE).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            }).build();
                    // The content spans the full screen width with wrapped height, and the window
                    // is pinned to the bottom with the bottom-sheet animation.
                    ViewGroup.LayoutParams contentParam = rootView.getLayoutParams();
                    contentParam.width = DisplayUtils.getScreenWidth(getActivity());
                    contentParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    rootView.setLayoutParams(contentParam);
                    Window window = helpDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.x = 0;
                    wlp.y = 0;
                    wlp.gravity = Gravity.BOTTOM;
                    window.setAttributes(wlp);
                    window.setWindowAnimations(R.style.TTCJPayBottomDialogAnimation);
                    helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // A first back press is consumed, so the sheet closes through its own
                            // buttons or an outside touch.
                            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                                return true;
                            }
                            return false;
                        }
                    });
                }
                // Tapping again while the sheet is showing does nothing.
                if (!helpDialog.isShowing()) {
                    helpDialog.show();
                }
            }
        });

        // Fills the field with the whole available balance as text from DisplayUtils.formatAmount.
        // setText also runs the watcher, which updates inputAmount before the button is
        // re-evaluated here.
        this.withdrawAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DisplayUtils.isClickValid()) {
                    return;
                }
                if (amountEdit == null) {
                    return;
                }
                if (CashierManager.pendingResponse == null) {
                    return;
                }
                if (getActivity() != null && CashierManager.pendingRequest != null) {
                    Map<String, String> map = WithdrawHelper.getCashierParams(getActivity(), null);
                    map.put("account_type", CashierManager.pendingRequest.paymentType);
                    map.put("tixian_amount", String.valueOf(CashierManager.pendingResponse.payChannels.riskParams.balanceAmount));
                    if (CashierManager.getInstance().observer != null) {
                        CashierManager.getInstance().observer.onEvent("wallet_tixian_allmoney", map);
                    }
                }
                amountEdit.setText(DisplayUtils.formatAmount(CashierManager.pendingResponse.payChannels.riskParams.balanceAmount));
                amountEdit.setSelection(amountEdit.getText().length());
                updateConfirmButton(true);
            }
        });
    }

    @Override
    public final void initData(View view, Bundle savedInstanceState) {

    }

    /**
     * Result of the check page started with request code 1000. A limit reply hands back seconds
     * and a tip, which showLimitFlowTip turns into a toast and a button countdown. Results that
     * are not OK, carry no data or use another code are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1000) {
                int countdown = data.getIntExtra("tt_cj_pay_intent_params_limit_flow_seconds", 0);
                String warningMsg = data.getStringExtra("tt_cj_pay_intent_params_limit_flow_tips");
                showLimitFlowTip(warningMsg, countdown);
            }
        }
    }

    /**
     * Teardown in order: dismiss the help sheet, drop queued poll messages, stop the poller, stop
     * the countdown and release its handler, then cancel a pending confirm request.
     */
    @Override
    public final void onDestroyView() {
        if (this.helpDialog != null) {
            this.helpDialog.dismiss();
            this.helpDialog = null;
        }
        if (this.queryHandler != null) {
            this.queryHandler.removeCallbacksAndMessages(null);
        }
        if (queryPoller != null) {
            queryPoller.stop();
        }
        stopCountdown(true);
        if (this.confirmRequest != null) {
            this.confirmRequest.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Each return to the page rebuilds it, so changes made to the shared request and response
     * while another page was on top are shown.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.updateViews();
    }

    /**
     * Resumes a countdown paused by onStop. With 30 seconds left and 12 seconds away, it relabels
     * for 18 and restarts from 18. With no time left, which includes a page that never ran a
     * countdown, it calls resetCountdown.
     */
    @Override
    public final void onStart() {
        super.onStart();
        long current_timestamp = System.currentTimeMillis();
        if (stopTimestamp > 0 && !countdownActive.get()) {

            long left_seconds = this.countdownSeconds - (current_timestamp - stopTimestamp) / 1000;
            if (left_seconds > 0) {
                this.countdownSeconds = left_seconds;
                updateButtonText(6);
                startCountdown((int) left_seconds);
            } else {
                resetCountdown();
            }
        }
    }

    /**
     * A set countdownActive means a countdown may be running (it also starts set), so it is paused
     * and the time is noted. Otherwise the saved state is cleared so onStart does nothing.
     */
    @Override
    public final void onStop() {
        super.onStop();
        hideKeyboard();
        if (countdownActive.get()) {
            stopCountdown(false);
            stopTimestamp = System.currentTimeMillis();
        } else {
            stopTimestamp = 0;
            countdownSeconds = 0;
        }
    }

    /**
     * Opens WithdrawFastArrivalActivity with type 1 for "quickwithdraw" and 0 otherwise. Before
     * that it applies the repeat-tap check, hides the keyboard and tracks the tap.
     */
    public final void openFastArrival() {
        if(!DisplayUtils.isClickValid()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        hideKeyboard();
        this.trackUnbindClick();
        Intent intent = new Intent(getActivity(), WithdrawFastArrivalActivity.class);
        int fastArrivalType = CashierManager.pendingRequest != null && "quickwithdraw".equals(CashierManager.pendingRequest.paymentType) ? 1 : 0;
        intent.putExtra("TTCJPayKeyWithdrawFastArrivalTypeParams", fastArrivalType);
        addNewTaskFlagIfNeeded(this.getActivity(), intent);
        this.getActivity().startActivity(intent);
        PayCommonUtils.applyActivityTransition(this.getActivity());
    }

    /**
     * UI-thread receiver for the poller, holding the page weakly. what 0 moves polling on. 17
     * carries a CashDeskInfo that replaces the shared pendingResponse. 1 reports a server-side
     * limit with an optional seconds count.
     */
    final class WithdrawHandler extends Handler {
        WeakReference<BaseFragment2> pageRef;

        public WithdrawHandler(BaseFragment2 page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment2 page = pageRef.get();
            if (page == null) {
                return;
            }
            if (!(page instanceof WithdrawHomeFragment)) {
                return;
            }
            WithdrawHomeFragment withdrawPage = (WithdrawHomeFragment) page;
            switch (msg.what) {
                case 0:
                    withdrawPage.resumeCountdown();
                    break;
                // 成功拿到cashdesk响应
                case 17:
                    // A 17 without a payload is treated like an empty poll, and polling continues.
                    if (msg == null || msg.obj == null) {
                        withdrawPage.resumeCountdown();
                        return;
                    }
                    CashDeskInfo cashDeskInfo = (CashDeskInfo) msg.obj;
                    if (withdrawPage.getActivity() == null) {
                        return;
                    }
                    boolean validData = cashDeskInfo != null && withdrawPage.getActivity() != null && CashierManager.pendingResponse != null;
                    if (!validData) {
                        withdrawPage.resumeCountdown();
                        return;
                    }
                    // The new response replaces the shared one for every reader, and its merchant
                    // and app ids are copied into the manager.
                    CashierManager.pendingResponse = cashDeskInfo;
                    CashierManager.getInstance().setMerchantId(CashierManager.pendingResponse.merchantInfo.merchantId).setAppId(CashierManager.pendingResponse.merchantInfo.appId);
                    // The screen is refreshed only for polls that showed the indicator; other
                    // polls just update the shared data.
                    if (withdrawPage.bankProgressBar != null && withdrawPage.bankProgressBar.getVisibility() == View.VISIBLE) {
                        WithdrawHelper.selectPaymentMethod(withdrawPage.querySource);
                        withdrawPage.updateViews();
                    }
                    // A received result ends polling with status "1"; the other ending paths pass
                    // "0".
                    withdrawPage.finishCountdown("1");

                    break;
                // 服务端最大限制次数
                case 1:
                    withdrawPage.finishCountdown("0");
                    // seconds falls back to 0, in which case only the toast appears and no
                    // countdown starts.
                    int seconds = msg.obj != null ? (Integer) msg.obj : 0;
                    String warningMsg = WithdrawHomeFragment.this.getActivity().getResources().getString(R.string.tt_cj_pay_network_error_limit_flow);
                    withdrawPage.showLimitFlowTip(warningMsg, seconds);
                    break;
            }
        }
    }

    /**
     * Sends the confirm-result event with the amount in hundredths as text and a result string.
     * The result is either a fixed label or the server message carried in merchantId.
     */
    public final void trackWithdrawResult(String amount, String result) {
        if (getActivity() == null || CashierManager.pendingResponse == null) {
            return;
        }
        if (CashierManager.pendingRequest == null) {
            return;
        }
        Map<String, String> map = WithdrawHelper.getCashierParams(this.getActivity(), null);
        map.put("account_type", CashierManager.pendingRequest.paymentType);
        map.put("tixian_result", result);
        map.put("tixian_amount", amount);
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_tixian_confirm", map);
        }
    }

    /**
     * Processes the trade-confirm reply on the UI thread, so it can be called straight from the
     * network callback. It first clears loading and re-enables the button. It then branches on the
     * parsed orderNo: any code other than "CD0000" takes the error path, and "CD0000" with a sign
     * starts the result query.
     */
    public final void handleWithdrawResponse(final JSONObject json_response, final String source, final String withdrawAmount) {
        if (this.getActivity() == null) {
            return;
        }
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                hideLoadingView();
                updateConfirmButton(true);
                ((WithdrawBaseActivity)getActivity()).setLoadingState(false);
                // A top-level error_code marks a transport failure, shown as a network toast.
                if (json_response.has("error_code")) {
                    trackWithdrawResult(withdrawAmount, "网络问题");
                    DisplayUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_is_not_available),
                            Toast.LENGTH_LONG);
                    return;
                }
                if (json_response.has("response")) {
                    JSONObject response = json_response.optJSONObject("response");
                    if (response == null) {
                        return;
                    }
                    CashDeskData cashDeskData = PayResponseParser.parsePasswordResponse(response);
                    // Error codes are handled in this order. extra.buttonStatus "1" shows the
                    // activity's confirm dialog. CD2105 keeps uid as verifyCode and opens check
                    // type 1. CD0001 reports result code 108 and sends the finish broadcasts.
                    // CD2104 opens declive_url. Limit-flow codes start a countdown. Anything else
                    // toasts merchantId.
                    if (!"CD0000".equals(cashDeskData.orderNo)) {
                        trackWithdrawResult(withdrawAmount, cashDeskData.merchantId);

                        if (cashDeskData.extra != null && "1".equals(cashDeskData.extra.buttonStatus)) {
                            updateConfirmButton(true);
                            ((WithdrawBaseActivity) getActivity()).showConfirmDialog(cashDeskData.extra);
                            return;
                        }
                        hideLoadingView();
                        if ("CD2105".equals(cashDeskData.orderNo)) {
                            // Stored before opening the check so openPasswordCheck can put it into
                            // the intent.
                            WithdrawHomeFragment.this.verifyCode = cashDeskData.uid;
                            openPasswordCheck(1, false);
                        } else if ("CD0001".equals(cashDeskData.orderNo)) {
                            CashierManager.getInstance().setPayResultCode(108).callPayCallback();
                            PayCommonUtils.sendFinishBroadcasts(getActivity());
                        } else if ("CD2104".equals(cashDeskData.orderNo)) {
                            if (CashierManager.pendingResponse != null && CashierManager.pendingResponse.userInfo != null && !TextUtils.isEmpty(CashierManager.pendingResponse.userInfo.declive_url)) {
                                Intent intent = H5Activity.createIntent(getActivity(), CashierManager.pendingResponse.userInfo.declive_url, "");
                                Activity activity = getActivity();
                                IntentHook.onStartActivity(intent);
                                activity.startActivity(intent);
                                PayCommonUtils.applyActivityTransition(getActivity());
                            }
                            updateConfirmButton(true);
                            return;
                        } else if (BaseResponse2.isLimitFlow(cashDeskData.orderNo)) {
                            int duration = BaseResponse2.getLimitFlowDuration(cashDeskData.orderNo);
                            showLimitFlowTip(cashDeskData.merchantId, duration);
                            return;
                        } else if (!TextUtils.isEmpty(cashDeskData.merchantId)) {
                            if (getActivity() != null) {
                                DisplayUtils.showToast(getActivity(), cashDeskData.merchantId, Toast.LENGTH_LONG);
                            }
                        }
                        updateConfirmButton(true);
                        return;
                    }
                    // sign is handed to queryWithdrawInfo together with the current processInfo;
                    // without it only the failure is tracked.
                    if (!TextUtils.isEmpty(cashDeskData.sign)) {
                        trackWithdrawResult(withdrawAmount, "提交成功");
                        com.android.ttcjpaysdk.paymanager.withdraw.WithdrawHelper.queryWithdrawInfo(getActivity(), cashDeskData.sign, CashierManager.pendingResponse != null ? CashierManager.pendingResponse.processInfo : null, false, new com.android.ttcjpaysdk.paymanager.withdraw.WithdrawHelper.WithdrawCallback() {
                            @Override
                            public void onResult(JSONObject result) {
                            }
                        });
                    } else {
                        trackWithdrawResult(withdrawAmount, "缺少trade_no");
                    }
                } else {
                    trackWithdrawResult(withdrawAmount, "response为空");
                    DisplayUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_is_not_available),
                            Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Ends a poll, whatever the method name suggests. It clears queued messages, reports status to
     * the poller and stops it, then clears isQuerying, the activity loading state and the
     * indicator, so startTimer can begin a new poll.
     */
    public final void finishCountdown(String status) {
        if (this.queryHandler != null) {
            this.queryHandler.removeCallbacksAndMessages(null);
        }
        if (queryPoller != null) {
            queryPoller.reportQueryTime(status);
            queryPoller.stop();
        }
        isQuerying = false;
        if (getActivity() != null) {
            ((WithdrawBaseActivity)getActivity()).setLoadingState(false);
        }
        hideLoadingIndicator();
    }

    /**
     * Moves polling on after an empty or unusable result. It ends polling with status "0" once the
     * poller reports its retry limit, and schedules the next attempt otherwise.
     */
    public final void resumeCountdown() {
        if (queryPoller != null) {
            // 达到服务端最大限制次数
            if (queryPoller.isMaxRetriesReached()) {
                finishCountdown("0");
            } else {
                queryPoller.scheduleNext();
            }
        }
    }

    /**
     * Ends the button countdown. It clears the flag so a live thread stops posting, zeroes the
     * saved time and seconds, and relabels with style 6. That relabel calls
     * updateConfirmButton(true), so the button is enabled again if the other rules allow.
     */
    public final void resetCountdown() {
        countdownActive.set(false);
        this.stopTimestamp = 0;
        this.countdownSeconds = 0;
        updateButtonText(6);
    }

    /**
     * is_visible true posts the view animation. false with isAnimated shows rootView at once and
     * sets the status bar style. false without it hides rootView.
     */
    @Override
    public final void setProgressVisible(final boolean is_visible, final boolean isAnimated) {
        if (this.getActivity() == null) {
            return;
        }
        if (is_visible) {
            this.rootView.post(new Runnable() {
                @Override
                public void run() {
                    DisplayUtils.animateView(rootView, isAnimated, getActivity(), PayCommonUtils.createEmptyCallback(isAnimated, getActivity()));
                }
            });
        } else {
            if (isAnimated) {
                DisplayUtils.setStatusBarStyle(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, getActivity());
                this.rootView.setVisibility(View.VISIBLE);
            } else {
                this.rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the confirm button's enabled state and tracks it; false disables at once. With true,
     * fast mode needs a non-empty amount, a parsed value above 0 and within the balance, a
     * positive balance, withdrawBtnStatus "1" and no countdown. Normal mode needs
     * withdrawBtnStatus "1", a positive trade amount and no countdown, plus a trade amount within
     * the balance when balanceQuota is "1".
     */
    public final void updateConfirmButton(boolean clearLimitFlowTip) {
        if (getActivity() == null || this.confirmButton == null) {
            return;
        }
        if (CashierManager.pendingResponse == null) {
            return;
        }
        if (!clearLimitFlowTip) {
            this.confirmButton.setEnabled(false);
            this.confirmButton.setVisibility(View.VISIBLE);
            trackConfirmEnable("0");
            return;
        }
        boolean enabled = true;
        if (this.withdrawType == 1) {
            // 快速提现
            if (CashierManager.pendingResponse == null) {
                return;
            }
            if (CashierManager.pendingResponse.payChannels.riskParams.balanceAmount < 0 || TextUtils.isEmpty(inputAmount)) {
                this.fastBalanceDescText.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_balance_not_enough_amount, DisplayUtils.formatAmount(CashierManager.pendingResponse.payChannels.riskParams.balanceAmount)));
                this.fastBalanceDescText.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_withdraw_orange));
                this.confirmButton.setEnabled(false);
                this.confirmButton.setVisibility(View.VISIBLE);
                trackConfirmEnable("0");
                return;
            }
            int amount = parseAmount(normalizeAmount(inputAmount));
            // -1 (over the balance) and -2 (too large for int) show the not-enough text in the
            // error color. For example, "300" against a balance of 20000 gives 30000, so -1.
            if (amount == -1 || amount == -2) {
                this.fastBalanceDescText.setText(getActivity().getResources().getString(R.string.tt_cj_pay_fast_withdraw_balance_not_enough));

                this.fastBalanceDescText.setTextColor(ThemeUtils.getErrorColor());
                this.confirmButton.setEnabled(false);
                this.confirmButton.setVisibility(View.VISIBLE);
                trackConfirmEnable("0");
            } else {

                this.fastBalanceDescText.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_balance_not_enough_amount, DisplayUtils.formatAmount(CashierManager.pendingResponse.payChannels.riskParams.balanceAmount)));

                this.fastBalanceDescText.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_withdraw_orange));
                // Within the balance the orange available-amount line returns. "0" and "0.00"
                // parse to 0 and keep the button disabled.
                if (!"1".equals(CashierManager.pendingResponse.confirmConfig.payAmountInfo.withdrawBtnStatus) || amount <= 0 ||
                        CashierManager.pendingResponse.payChannels.riskParams.balanceAmount <= 0 || this.countdownSeconds != 0) {
                    enabled = false;
                }
                this.confirmButton.setEnabled(enabled);
                this.confirmButton.setVisibility(View.VISIBLE);
                trackConfirmEnable(enabled ? "1" : "0");
                return;
            }
        } else {
            // 普通提现
            boolean reach_daily_limit = "1".equals(CashierManager.pendingResponse.payChannels.riskParams.balanceQuota);
            boolean should_enable = "1".equals(CashierManager.pendingResponse.confirmConfig.payAmountInfo.withdrawBtnStatus) &&
                    CashierManager.pendingResponse.tradeInfo.trade_amount > 0 && this.countdownSeconds == 0;
            // With balanceQuota "1", a balance of 3000 and a trade amount of 5000, the button
            // stays disabled.
            if (reach_daily_limit) {
                should_enable = should_enable && (CashierManager.pendingResponse.tradeInfo.trade_amount <= CashierManager.pendingResponse.payChannels.riskParams.balanceAmount);
            }
            this.confirmButton.setEnabled(should_enable);
            this.confirmButton.setVisibility(View.VISIBLE);

            trackConfirmEnable(should_enable ? "1" : "0");
            return;
        }
    }

    /**
     * Turns typed text into the digits of its value in hundredths by dropping the dot and padding.
     * "12" gives "1200", "12.5" gives "1250" and "12.34" gives "1234". "1." gives "100" because
     * split drops the trailing empty part. It returns null for empty input or when there is no
     * activity, and parseAmount then yields 0.
     */
    String normalizeAmount(String del_str) {
        String normalizedAmount = null;
        if (TextUtils.isEmpty(del_str)) {
            return normalizedAmount;
        }
        if (getActivity() == null) {
            return normalizedAmount;
        }
        String number_str = "";
        String dot_str = "";
        if (del_str.contains(".")) {
            String[] amounts_list = del_str.split("\\.");
            if (amounts_list != null && amounts_list.length > 0) {
                for (int i = 0; i < amounts_list.length; i++) {
                    if (!TextUtils.isEmpty(amounts_list[i])) {
                        number_str += amounts_list[i];
                    }
                }
                if (!TextUtils.isEmpty(number_str)) {
                    if (amounts_list.length > 1) {
                        // A single decimal digit needs a trailing zero, so "0.5" becomes "050",
                        // which parses to 50.
                        if (amounts_list[amounts_list.length - 1].length() == 1) {
                            dot_str += "0";
                        }
                        normalizedAmount = number_str + dot_str;
                    } else {
                        normalizedAmount = number_str + "00";
                    }
                }
            }
        } else {
            normalizedAmount = del_str + "00";
        }
        return normalizedAmount;
    }

    /**
     * Posts the trade-confirm request with the amount in hundredths: the typed amount in fast
     * mode, the trade amount otherwise. Both success and failure replies go to
     * handleWithdrawResponse. A null request or a zero amount stops before any network call. The
     * spinner and the activity loading state are set once the post has been issued.
     */
    void submitWithdraw(final String withdrawSource) {
        if (CashierManager.pendingResponse == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        final TradeConfirmRequest request = PayCommonUtils.buildTradeInfo(getActivity(), CashierManager.pendingResponse, CashierManager.pendingRequest);
        if (null == request) {
            return;
        }
        request.method = "cashdesk.sdk.withdraw.confirm";
        if (this.withdrawType == 1) {
            int del_amount = parseAmount(normalizeAmount(inputAmount));
            request.tradeAmount = del_amount;
            request.payAmount = del_amount;
        } else {
            request.tradeAmount = CashierManager.pendingResponse.tradeInfo.trade_amount;
            request.payAmount = CashierManager.pendingResponse.tradeInfo.trade_amount;
        }
        if (0 == request.tradeAmount || 0 == request.payAmount) {
            return;
        }
        String requestUrl = PayCommonUtils.getGatewayUrl(true);
        final Map<String, String> params = PayCommonUtils.buildRequestParams("tp.cashdesk.trade_confirm",
                request.toJson(), CashierManager.pendingResponse == null ? null : CashierManager.pendingResponse.merchantInfo.appId);
        Map<String, String> headers = PayCommonUtils.buildRequestHeaders(requestUrl,
                "tp.cashdesk.trade_confirm");
        // Both callbacks pass the same amount text, so tracking reports the submitted value
        // whatever the outcome.
        confirmRequest = NetworkClient2.post(requestUrl, params, headers, new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                handleWithdrawResponse(response, withdrawSource, String.valueOf(request.tradeAmount));
            }

            @Override
            public void onFailure(JSONObject response) {
                handleWithdrawResponse(response, withdrawSource, String.valueOf(request.tradeAmount));
            }
        });
        showLoadingView();
        ((WithdrawBaseActivity)getActivity()).setLoadingState(true);
    }

    /**
     * Only fast mode has an input whose keyboard needs hiding; KeyboardHelper handles amountEdit.
     */
    public final void hideKeyboard() {
        if (1 == this.withdrawType && this.amountEdit != null) {
            KeyboardHelper.disableSystemInput(getActivity(), this.amountEdit);
        }
    }

    /**
     * Starts CardFlowHelper's withdraw flow with scene 1001 for the default type and for no
     * method. The spinner stays up until the flow's onComplete.
     */
    void verifyPassword() {
        if(!DisplayUtils.isClickValid()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (CashierManager.pendingResponse == null) {
            return;
        }
        showLoadingView();
        CardFlowHelper.startWithdraw(this.getActivity(), 1001,
                new TTCJPayWithdrawIService.WithdrawCallback() {
                    @Override
                    public void onComplete() {
                        hideLoadingView();
                    }
                });
    }

    /**
     * Chooses the auth page when pwd_status is "0" and check type 0 for result otherwise. The
     * button is re-evaluated right away because the confirm tap disabled it.
     */
    void checkPasswordStatus() {
        if (CashierManager.pendingResponse == null || CashierManager.pendingResponse.userInfo == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        if ("0".equals(CashierManager.pendingResponse.userInfo.pwd_status)) {
            openAuthPage();
        } else {
            openPasswordCheck(0, true);
        }
        updateConfirmButton(true);
    }

    /**
     * Parses the digit string from normalizeAmount into an int of hundredths. It returns 0 for
     * empty input, no activity or no response, -2 if the value would pass Integer.MAX_VALUE, and
     * -1 if it exceeds the available balance. Overflow is caught before multiplying: MAX_VALUE /
     * 10 is 214748364, so a larger running value, or exactly that value followed by a digit above
     * 7, fails.
     */
    int parseAmount(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        if (getActivity() == null) {
            return 0;
        }
        if (CashierManager.pendingResponse == null) {
            return 0;
        }
        int result = 0;
        for (int i = 0, len = str.length(); i < len; ++i) {
            int pre_digit = str.charAt(i) - '0';
            // 非法
            if (result > (Integer.MAX_VALUE / 10)) {
                return -2;
            }
            // 这个条件实际上相当于result * 10 + pre_digit > Integer.MAX_VALUE,但是直接判断不太准确
            if (result == (Integer.MAX_VALUE / 10) && (Integer.MAX_VALUE - (result * 10)) < pre_digit) {
                return -2;
            }
            result = result * 10 + pre_digit;
        }
        // 金额大于可用额度
        if (result > CashierManager.pendingResponse.payChannels.riskParams.balanceAmount) {
            return -1;
        }
        // A returned value lies between 0 and the balance, and callers treat 0 as no amount.
        return result;
    }

    /**
     * Toasts the message and tracks its impression when there is one, then starts the button
     * countdown if seconds is positive. A countdown thread that is already alive keeps its own
     * count.
     */
    public final void showLimitFlowTip(String warningMsg, final int seconds) {
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(warningMsg)) {
            DisplayUtils.showToast(getActivity(), warningMsg);

            EventTracker.trackEvent(getActivity(), "wallet_pv_limit_toast_imp", null);
        }
        if (seconds > 0) {
            startCountdown(seconds);
        }
    }

    /**
     * UI-thread receiver for countdown ticks, holding the page weakly. what 0 relabels with style
     * 6 to show the new count, and 17 ends the countdown through resetCountdown.
     */
    static final class CountdownHandler extends Handler {
        WeakReference<BaseFragment2> pageRef;

        public CountdownHandler(BaseFragment2 page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment2 page = pageRef.get();
            if (page == null) {
                return;
            }
            if (!(page instanceof WithdrawHomeFragment)) {
                return;
            }
            WithdrawHomeFragment withdrawPage = (WithdrawHomeFragment) page;
            switch (msg.what) {
                case 0:
                    withdrawPage.updateButtonText(6);
                    break;
                case 17:
                    withdrawPage.resetCountdown();
                    break;
            }
        }
    }
}
