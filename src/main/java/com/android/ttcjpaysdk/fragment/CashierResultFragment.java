/*
 * Drives the payment result page. On the first resume a QueryTask polls the trade, and each reply
 * reaches ResultHandler as message 0 (no data) or 17 (a DiscountResponse); handleQueryResult turns
 * it into a result code stored in CashierManager and then either leaves the page or draws a status
 * page. isAutoReturnMode splits the flow: it picks the layout and decides which views initViews
 * looks up. In auto-return mode final outcomes leave the page, with a retry dialog for pay type
 * "wx" on the MWEB channel; otherwise they render through showStatus and, for show_style 1, the
 * amount, coupon, text, banner and follow sections. The latest reply lives in the static
 * tradeInfo, which every binder and static helper reads, while styles and timings come from
 * CashierManager.checkoutResponse. Each final outcome removes pending handler messages and
 * finishes and stops the poll, and a successful page may then run the fingerprint guide handled by
 * the listener classes beside it.
 */
package com.android.ttcjpaysdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierConstants;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.fingerprint.FingerprintDialog;
import com.android.ttcjpaysdk.fingerprint.FingerprintHelper;
import com.android.ttcjpaysdk.gif.TTCJPayGifImageView;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.model.DiscountResponse;
import com.android.ttcjpaysdk.model.FingerprintGuideInfo;
import com.android.ttcjpaysdk.model.FollowUserRequest;
import com.android.ttcjpaysdk.model.DiscountData;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.util.BitmapCacheUtils;
import com.android.ttcjpaysdk.util.DiscountUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.FontManager;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.QueryTask;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.TTCJPayNewAdBannerCarouselView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CashierResultFragment extends BaseFragment2 {
    /**
     * Set through setLoading: true from the first resume until a final outcome clears it, and
     * again while a follow request is in flight; volatile, so a write from any thread is visible
     * to isLoading.
     */
    private volatile boolean loading;
    /**
     * Follow state of the card drawn by bindConcernCard; starts false, is flipped only by
     * FollowResultTask after a CD0000 follow reply, and decides both the button look and whether
     * the next tap follows or unfollows.
     */
    volatile boolean followed;
    private ImageView backIcon;
    private TextView titleText;
    private LinearLayout contentLayout;
    private FrameLayout statusIconContainer;
    private ImageView statusIcon;
    private TextView statusTitle;
    /**
     * Package-private so ReturnButtonListener can read its current text for tracking.
     */
    TextView primaryButton;
    private TextView secondaryButton;
    private FrameLayout loadingContainer;
    /**
     * Package-private so the fingerprint flow can show it while a token is being bound.
     */
    LinearLayout loadingLayout;
    private FrameLayout gifFrame;
    private TextView gifText;
    /**
     * Guards onResume so polling starts on the first resume only; later resumes leave the query
     * state alone.
     */
    private boolean resumed;
    /**
     * Created in initViews with handler in both modes and started on the first resume. Once an
     * outcome is final it gets finishQuery plus stop; scheduleNextQuery asks it for another query
     * and isMaxQueriesReached tells when to give up.
     */
    private QueryTask pollTimer;
    private ResultHandler handler;
    /**
     * Handle of the latest follow request, kept so onDestroyView can cancel it.
     */
    RequestHandle request;
    /**
     * Latest query reply, shared by every instance of this class because it is static.
     * ResultHandler writes it on message 17 before calling handleQueryResult, and the binders,
     * getPayType and getDiscountJson read it; message 0 leaves it holding the last stored reply,
     * if any.
     */
    static DiscountResponse tradeInfo;
    /**
     * Looked up only for the non-style-one result page, so it is null in auto-return mode and in
     * style one; hence its null checks.
     */
    private TextView statusDescText;
    private RelativeLayout amountLayout;
    private RelativeLayout discountLayout;
    private TextView discountText;
    private LinearLayout couponList;
    private FrameLayout concernLayout;
    private ImageView concernIcon;
    private TextView concernTitle;
    private TextView concernSubtitle;
    private TextView concernButton;
    private LinearLayout successLayout;
    private TextView successText;
    private TTCJPayNewAdBannerCarouselView bannerCarousel;
    private TextView amountText;
    private TextView amountLabel;
    LinearLayout rootLayout;
    private TextView dialogTitle;
    private TextView dialogSubtitle;
    private TextView dialogBackButton;
    private TextView dialogPrimaryButton;
    /**
     * Retry dialog for auto-return mode, built once in initViews. Its buttons and onDestroyView
     * set it to null after dismissing it, and from then on showRetryDialog does nothing.
     */
    public CJPayDialog resultDialog;
    /**
     * Only looked up in auto-return mode, so page-mode code sees null here.
     */
    private LinearLayout countdownLayout;
    CJPayDialog fingerprintDialog;
    CJPayDialog fingerprintResultDialog;
    /**
     * Unrecognised fingerprint attempts; reset to 0 in initViews, and the third increment makes
     * the flow give up.
     */
    int failCount;
    /**
     * Set when authentication reports an error before a pass, so the delayed show of the
     * fingerprint dialog is skipped.
     */
    boolean fingerprintCancelled;
    /**
     * Set when the fingerprint dialog's extra button is tapped; after that, authentication errors
     * are ignored.
     */
    boolean fingerprintPassed;

    /**
     * Anchors the retry dialog at the bottom center and lifts it by half of the given size minus
     * 107dp. Example: size 1080 px on a 3x screen (107dp = 321 px) gives y = (1080 - 321) / 2 =
     * 379 px above the bottom edge.
     */
    private void applyDialogPosition(int width, Window window) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.x = 0;
        attrs.y = (width - DisplayUtils.dipToPx(getActivity(), 107.0f)) / 2;
        window.setAttributes(attrs);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Clears any offset left by applyDialogPosition and centers the dialog; used when the
     * configuration is not treated as landscape.
     */
    private static void centerDialog(Window window) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.x = 0;
        attrs.y = 0;
        window.setAttributes(attrs);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Ends an auto-return query with the given result code. Pending messages and the poll are
     * stopped first, so no later reply can redraw or re-report. For pay type "wx" on the MWEB
     * channel the user gets the retry dialog, whose buttons then store either 104 or this code.
     * Otherwise the code is stored with the result info and the page leaves at once. The result is
     * always reported as "0", not a success.
     */
    private void showResult(int resultCode, String confirmMsg) {
        if (countdownLayout != null) {
            countdownLayout.setVisibility(View.GONE);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (pollTimer != null) {
            // finishQuery gets "0" here, as for every non-success outcome; success paths pass "1".
            pollTimer.finishQuery("0");
            pollTimer.stop();
        }
        // Each link of the checkout chain is null-checked before channel_pay_type is read, and any
        // missing link falls through to the plain exit.
        if (getActivity() != null
                && getActivity() instanceof CashierCallback
                && "wx".equals(((CashierCallback) getActivity()).getSelectedPayType())
                && CashierManager.checkoutResponse != null
                && CashierManager.checkoutResponse.payChannels != null
                && CashierManager.checkoutResponse.payChannels.orderInfo != null
                && CashierManager.checkoutResponse.payChannels.orderInfo.channelInfo != null
                && "MWEB".equals(CashierManager.checkoutResponse.payChannels.orderInfo.channelInfo.channel_pay_type)) {
            showRetryDialog(resultCode, null, null, null);
        } else {
            setLoading(false);
            CashierManager.getInstance()
                    .setPayResultCode(resultCode)
                    .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(getActivity()));
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
        reportPayResult(confirmMsg, "0");
        if (!isAutoReturnMode()) {
            trackFinishPageImp(confirmMsg);
        }
    }

    /**
     * Fills and shows the retry dialog. Null or empty texts fall back to the string resources, and
     * both calls in this class pass nulls. Continuing stores result code 104 and asks the host for
     * status 3; going back stores resultCode and presses back. Both buttons clear loading and
     * dismiss and drop the dialog first. Nothing happens once the fragment is detached or the
     * dialog has been dropped.
     */
    private void showRetryDialog(final int resultCode, String message, String confirmMsg, String cancelMsg) {
        if (getActivity() == null || resultDialog == null) {
            return;
        }
        if (dialogTitle != null) {
            if (!TextUtils.isEmpty(message)) {
                dialogTitle.setText(message);
            } else {
                dialogTitle.setText(getResources().getString(R.string.tt_cj_pay_open_weixin_pay_fail));
            }
            dialogTitle.setVisibility(View.VISIBLE);
        }
        if (dialogPrimaryButton != null) {
            if (!TextUtils.isEmpty(confirmMsg)) {
                dialogPrimaryButton.setText(confirmMsg);
            } else {
                dialogPrimaryButton.setText(getResources().getString(R.string.tt_cj_pay_open_weixin_pay_fail_re_trade));
            }
            dialogPrimaryButton.setVisibility(View.VISIBLE);
            dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackUnknownPopupClick("继续支付");
                    setLoading(false);
                    if (resultDialog != null) {
                        resultDialog.dismiss();
                        resultDialog = null;
                    }
                    CashierManager.getInstance()
                            .setPayResultCode(104)
                            .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(getActivity()));
                    // The host is cast to CashierCallback without a check here; both callers reach
                    // this dialog only after testing that the activity is one.
                    if (getActivity() != null) {
                        ((CashierCallback) getActivity()).setStatus(3);
                    }
                }
            });
        }
        if (dialogBackButton != null) {
            if (!TextUtils.isEmpty(cancelMsg)) {
                dialogBackButton.setText(cancelMsg);
            } else {
                dialogBackButton.setText(getResources().getString(R.string.tt_cj_pay_open_weixin_pay_fail_back_btn));
            }
            dialogBackButton.setVisibility(View.VISIBLE);
            dialogBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackUnknownPopupClick("返回");
                    setLoading(false);
                    if (resultDialog != null) {
                        resultDialog.dismiss();
                        resultDialog = null;
                    }
                    CashierManager.getInstance()
                            .setPayResultCode(resultCode)
                            .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(getActivity()));
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
        resultDialog.show();
        trackUnknownPopupImp();
    }

    /**
     * Draws a final state and then stops polling. Callers use 1 for SUCCESS, 2 when queries ran
     * out without a usable status, 3 for TIMEOUT, 4 for FAIL or TS6001, and 5 for a missing reply.
     * showRestart makes the default button action ask the host for status 3, and
     * showFingerprintOption keeps both buttons visible. If tradeInfo is null or the fragment is
     * detached, it returns before touching the views or the poll.
     */
    private void showStatus(int status, boolean showRestart, boolean showFingerprintOption) {
        if (tradeInfo == null || getActivity() == null) {
            return;
        }

        // The loading container that initViews made visible gives way to the content here, and no
        // other method hides it.
        loadingContainer.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        switch (status) {
            case 1:
                // A positive retryCount is used as the resource id of an animated image, added to
                // the icon container on a white background; otherwise the static icon and its
                // color are used.
                if (CashierManager.getInstance() != null
                        && CashierManager.getInstance().retryCount > 0) {
                    TTCJPayGifImageView gifImageView = new TTCJPayGifImageView(getActivity());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            DisplayUtils.dipToPx(getActivity(), 58.0f),
                            DisplayUtils.dipToPx(getActivity(), 58.0f));
                    gifImageView.setImageResource(CashierManager.getInstance().retryCount);
                    gifImageView.setLayoutParams(params);
                    statusIconContainer.addView(gifImageView);
                    statusIconContainer.setBackgroundColor(Color.parseColor("#ffffffff"));
                } else {
                    statusIcon.setImageResource(R.drawable.tt_cj_pay_ic_result_loading);
                    statusIconContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_result_loading));
                }
                // The default title is used only when buttonInfo has no pageDesc.
                bindActionButton(tradeInfo.buttonInfo,
                        context.getResources().getString(R.string.tt_cj_pay_hint_result_loading_confirm_msg),
                        showRestart, showFingerprintOption);
                // Amount and description apply only to the non-style-one page; style one draws its
                // own sections after this call.
                if (!isStyleOne()) {
                    // The amount row shows only for a positive pay_amount; 0 hides both label and
                    // value.
                    if (tradeInfo.tradeInfo.pay_amount > 0) {
                        amountText.setText(DisplayUtils.formatAmount(tradeInfo.tradeInfo.pay_amount));
                        amountText.setVisibility(View.VISIBLE);
                        amountLabel.setVisibility(View.VISIBLE);
                    } else {
                        amountText.setVisibility(View.GONE);
                        amountLabel.setVisibility(View.GONE);
                    }
                    if (statusDescText != null) {
                        // The description is the first payInfo entry of type "reduce" or "coupon"
                        // with a non-empty desc. Example: entries [paytype, coupon without desc,
                        // reduce "x"] show "x" from index 2. When no entry matches, the loop ends
                        // with i equal to the size and the text is hidden.
                        if (tradeInfo.payInfo != null && tradeInfo.payInfo.size() > 0) {
                            int i;
                            for (i = 0; i < tradeInfo.payInfo.size(); i++) {
                                if (("reduce".equals(tradeInfo.payInfo.get(i).payType)
                                        || "coupon".equals(tradeInfo.payInfo.get(i).payType))
                                        && !TextUtils.isEmpty(tradeInfo.payInfo.get(i).desc)) {
                                    statusDescText.setText(tradeInfo.payInfo.get(i).desc);
                                    statusDescText.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_result_finish));
                                    statusDescText.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                            if (i == tradeInfo.payInfo.size()) {
                                statusDescText.setVisibility(View.GONE);
                            }
                        } else {
                            statusDescText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 2:
                statusIcon.setImageResource(R.drawable.tt_cj_pay_ic_result_processing);
                statusIconContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_result_ic_fail_backgroud));
                bindActionButton(tradeInfo.buttonInfo,
                        context.getResources().getString(R.string.tt_cj_pay_query_result_fail),
                        showRestart, showFingerprintOption);
                // Cases 2 to 5 hide the amount and show trade_status_desc_msg in the dark color
                // when it is non-empty.
                if (!isStyleOne()) {
                    amountText.setVisibility(View.GONE);
                    amountLabel.setVisibility(View.GONE);
                    if (statusDescText != null) {
                        if (!TextUtils.isEmpty(tradeInfo.tradeInfo.trade_status_desc_msg)) {
                            statusDescText.setText(tradeInfo.tradeInfo.trade_status_desc_msg);
                            statusDescText.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_text_dark));
                            statusDescText.setVisibility(View.VISIBLE);
                        } else {
                            statusDescText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 3:
                statusIcon.setImageResource(R.drawable.tt_cj_pay_ic_loading);
                statusIconContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_result_ic_background));
                bindActionButton(tradeInfo.buttonInfo,
                        context.getResources().getString(R.string.tt_cj_pay_processing),
                        showRestart, showFingerprintOption);
                if (!isStyleOne()) {
                    amountText.setVisibility(View.GONE);
                    amountLabel.setVisibility(View.GONE);
                    if (statusDescText != null) {
                        if (!TextUtils.isEmpty(tradeInfo.tradeInfo.trade_status_desc_msg)) {
                            statusDescText.setText(tradeInfo.tradeInfo.trade_status_desc_msg);
                            statusDescText.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_text_dark));
                            statusDescText.setVisibility(View.VISIBLE);
                        } else {
                            statusDescText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 4:
                statusIcon.setImageResource(R.drawable.tt_cj_pay_ic_result_fail);
                int failColor;
                // Styles 3, 4 and 5 use the newer finish color behind the failure icon.
                if (!isStyleThree() && !isStyleFour() && !isStyleFive()) {
                    failColor = getActivity().getResources().getColor(R.color.tt_cj_pay_color_result_finish);
                } else {
                    failColor = getActivity().getResources().getColor(R.color.tt_cj_pay_color_result_finish_new);
                }
                statusIconContainer.setBackgroundColor(failColor);
                bindActionButton(tradeInfo.buttonInfo,
                        context.getResources().getString(R.string.tt_cj_pay_result_pay_fail),
                        showRestart, showFingerprintOption);
                if (!isStyleOne()) {
                    amountText.setVisibility(View.GONE);
                    amountLabel.setVisibility(View.GONE);
                    if (statusDescText != null) {
                        if (!TextUtils.isEmpty(tradeInfo.tradeInfo.trade_status_desc_msg)) {
                            statusDescText.setText(tradeInfo.tradeInfo.trade_status_desc_msg);
                            statusDescText.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_text_dark));
                            statusDescText.setVisibility(View.VISIBLE);
                        } else {
                            statusDescText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Status 5 skips bindActionButton: its title and both buttons are fixed, and the
            // confirm button simply leaves.
            case 5:
                statusIcon.setImageResource(R.drawable.tt_cj_pay_ic_loading);
                statusIconContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_result_ic_background));
                statusTitle.setText(context.getResources().getString(R.string.tt_cj_pay_card_updating_result_title));
                primaryButton.setText(context.getResources().getString(R.string.tt_cj_pay_completed));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackFinishIconClick(primaryButton.getText().toString());
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
                if (!isStyleOne()) {
                    amountText.setVisibility(View.GONE);
                    amountLabel.setVisibility(View.GONE);
                    if (statusDescText != null) {
                        if (!TextUtils.isEmpty(tradeInfo.tradeInfo.trade_status_desc_msg)) {
                            statusDescText.setText(tradeInfo.tradeInfo.trade_status_desc_msg);
                            statusDescText.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_text_dark));
                            statusDescText.setVisibility(View.VISIBLE);
                        } else {
                            statusDescText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Any other status only swaps the containers before the poll is stopped below.
            default:

                break;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (pollTimer != null) {
            // Only status 1 finishes the query with "1"; every other drawn state finishes it with
            // "0".
            pollTimer.finishQuery(status == 1 ? "1" : "0");
            pollTimer.stop();
        }
        setLoading(false);
        // The back icon, hidden by initViews, becomes usable once a final state is on screen.
        backIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Presses back on the host after delayMs, posted on rootLayout so it runs on the UI thread. It
     * does nothing when rootLayout is null, the fragment is detached, or the activity is already
     * finishing by then. It is used with 300 ms by the fingerprint flow and with 1600 ms or
     * remain_time seconds after a success.
     */
    void delayBack(long delayMs) {
        if (rootLayout != null) {
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        getActivity().onBackPressed();
                    }
                }
            }, delayMs);
        }
    }

    /**
     * Sets the status title and primary button from ButtonInfo, falling back to defaultTitle and
     * the "completed" string when pageDesc or buttonDesc is empty. A tap tracks the button text
     * and then acts: action 1 goes back, action 2 asks the host for status 3, and any other action
     * asks for status 3 when showRestart is set and goes back otherwise. Both buttons end visible
     * only when showFingerprintOption is set. A null buttonInfo or detached fragment leaves the
     * layout's own title and buttons untouched.
     */
    private void bindActionButton(final ButtonInfo buttonInfo, String defaultTitle,
                                  final boolean showRestart, boolean showFingerprintOption) {
        if (buttonInfo == null || getActivity() == null) {
            return;
        }
        // show types "2" and "3" are handled by the host activity
        if (!"2".equals(buttonInfo.buttonType) && !"3".equals(buttonInfo.buttonType)) {
            if (statusTitle != null && primaryButton != null) {
                if (!TextUtils.isEmpty(buttonInfo.pageDesc)) {
                    statusTitle.setText(buttonInfo.pageDesc);
                } else {
                    statusTitle.setText(defaultTitle);
                }
                if (!TextUtils.isEmpty(buttonInfo.buttonDesc)) {
                    primaryButton.setText(buttonInfo.buttonDesc);
                } else {
                    primaryButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_completed));
                }
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackFinishIconClick(primaryButton.getText().toString());
                        if (buttonInfo.action == 1) {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        } else if (buttonInfo.action == 2) {
                            if (getActivity() != null) {
                                ((CashierCallback) getActivity()).setStatus(3);
                            }
                        } else if (showRestart) {
                            if (getActivity() != null) {
                                ((CashierCallback) getActivity()).setStatus(3);
                            }
                        } else if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
                if (showFingerprintOption) {
                    primaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setVisibility(View.VISIBLE);
                    return;
                }
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
            }
            return;
        }
        // Both buttons are hidden before the ButtonInfo is passed to the host through setListener;
        // the cast assumes the host implements CashierCallback.
        if (primaryButton != null && secondaryButton != null) {
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
        }
        ((CashierCallback) getActivity()).setListener(buttonInfo);
    }

    /**
     * Hides the buttons and every style-one section. Those section views are looked up in
     * initViews only when isStyleOne() holds, so calls must stay behind an isStyleOne check, as
     * both callers do.
     */
    private void hideStyleOneViews() {
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        amountLayout.setVisibility(View.GONE);
        discountLayout.setVisibility(View.GONE);
        couponList.setVisibility(View.GONE);
        concernLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        bannerCarousel.setVisibility(View.GONE);
    }

    /**
     * Turns one query reply into a stored result and the next step. It first stores the result
     * info and a code mapped from tradeInfo's trade_status, then shows the root and branches on:
     * no reply, an error code, a missing or unknown status, TIMEOUT, FAIL and SUCCESS. Non-final
     * branches call scheduleNextQuery, and final ones stop the poll through showResult, showStatus
     * or inline code. Any exception thrown along the way is caught and ends the call.
     */
    private void handleQueryResult(DiscountResponse response) {
        try {
            Activity activity = getActivity();
            // Stays -1 when there is no checkout config, so a success page then neither schedules
            // nor performs a return.
            int remainTime = -1;
            if (activity != null) {
                if (tradeInfo != null) {
                    // Result info built from the shared tradeInfo: the trade_info JSON, the
                    // "paytype" entry's name, the first discount as JSON, and the sign fields;
                    // missing parts become empty strings.
                    Map<String, String> payParams = new HashMap<>();
                    payParams.put("trade_info", tradeInfo.tradeInfo != null ? tradeInfo.tradeInfo.toJsonString() : "");
                    String payInfo;
                    if (!TextUtils.isEmpty(getPayType())) {
                        payInfo = getPayType();
                    } else {
                        payInfo = "";
                    }
                    payParams.put("pay_info", payInfo);
                    JSONObject discountJson = getDiscountJson();
                    String discount;
                    if (discountJson != null) {
                        discount = discountJson.toString();
                    } else {
                        discount = "";
                    }
                    payParams.put("discount", discount);
                    payParams.put("sign", CashierConstants.sName);
                    payParams.put("sign_type", "MD5");
                    CashierManager.getInstance().setResultCallBackInfo(payParams);
                }
                // Code mapping: SUCCESS gives 0, TIMEOUT 103, FAIL 102, and anything else or a
                // missing status 101. It reads the static tradeInfo, which on message 0 is the
                // last stored reply, if any.
                int resultCode = 101;
                if (tradeInfo != null && tradeInfo.tradeInfo != null
                        && !TextUtils.isEmpty(tradeInfo.tradeInfo.trade_status)) {
                    switch (tradeInfo.tradeInfo.trade_status) {
                        case "SUCCESS":
                            resultCode = 0;
                            break;
                        case "TIMEOUT":
                            resultCode = 103;
                            break;
                        case "FAIL":
                            resultCode = 102;
                            break;
                        default:
                            resultCode = 101;
                            break;
                    }
                }
                CashierManager.getInstance()
                        .setPayResultCode(resultCode)
                        .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(getActivity()));
            }
            // The root, hidden in initViews, is shown as soon as any reply arrives; in auto-return
            // mode the countdown comes with it.
            rootLayout.setVisibility(View.VISIBLE);
            if (isAutoReturnMode() && countdownLayout != null) {
                countdownLayout.setVisibility(View.VISIBLE);
            }
            // No reply at all. Auto-return mode ends with code 101 as showResult would, but
            // reports through reportCashierResult with an empty code; page mode draws status 5
            // and, for style one, hides the extra sections.
            if (response == null) {
                if (isAutoReturnMode()) {
                    if (countdownLayout != null) {
                        countdownLayout.setVisibility(View.GONE);
                    }
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    if (pollTimer != null) {
                        pollTimer.finishQuery("0");
                        pollTimer.stop();
                    }
                    if (getActivity() != null
                            && getActivity() instanceof CashierCallback
                            && "wx".equals(((CashierCallback) getActivity()).getSelectedPayType())
                            && CashierManager.checkoutResponse != null
                            && CashierManager.checkoutResponse.payChannels != null
                            && CashierManager.checkoutResponse.payChannels.orderInfo != null
                            && CashierManager.checkoutResponse.payChannels.orderInfo.channelInfo != null
                            && "MWEB".equals(CashierManager.checkoutResponse.payChannels.orderInfo.channelInfo.channel_pay_type)) {
                        showRetryDialog(101, null, null, null);
                    } else {
                        setLoading(false);
                        CashierManager.getInstance()
                                .setPayResultCode(101)
                                .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(getActivity()));
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                } else {
                    showStatus(5, false, false);
                    if (isStyleOne()) {
                        hideStyleOneViews();
                    }
                }
                reportCashierResult(context.getResources().getString(R.string.tt_cj_pay_card_updating_result_title), "0", "");
                if (!isAutoReturnMode()) {
                    trackFinishPageImp(context.getResources().getString(R.string.tt_cj_pay_card_updating_result_title));
                }
                return;
            }
            // Any code other than CD0000 is an error reply and never reaches the trade_status
            // switch.
            if (!"CD0000".equals(response.code)) {
                String code = response.code;
                // TS6001 ends polling. With isCardNoUpdating set, code 113 goes straight to the
                // pay callback; otherwise the failure page is drawn.
                if ("TS6001".equals(code)) {
                    if (getActivity() != null) {
                        if (CashierManager.getInstance().isCardNoUpdating) {
                            setLoading(false);
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            if (pollTimer != null) {
                                pollTimer.finishQuery("0");
                                pollTimer.stop();
                            }
                            CashierManager.getInstance()
                                    .setPayResultCode(113)
                                    .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(getActivity()))
                                    .callPayCallback();
                            return;
                        }
                        showStatus(4, false, false);
                    }
                    return;
                }
                // Other error codes keep polling until the QueryTask reports its limit. Then
                // auto-return mode exits with 101, and page mode draws status 2 with both buttons
                // and reports the error code.
                if (pollTimer != null && pollTimer.isMaxQueriesReached()) {
                    if (isAutoReturnMode()) {
                        showResult(101, context.getResources().getString(R.string.tt_cj_pay_query_result_fail));
                        return;
                    }
                    showStatus(2, false, true);
                    if (isStyleOne()) {
                        hideStyleOneViews();
                    }
                    reportCashierResult(context.getResources().getString(R.string.tt_cj_pay_query_result_fail), "0", code);
                    if (!isAutoReturnMode()) {
                        trackFinishPageImp(context.getResources().getString(R.string.tt_cj_pay_query_result_fail));
                    }
                    return;
                }
                if (pollTimer != null) {
                    pollTimer.scheduleNextQuery();
                }
                return;
            }
            // A CD0000 reply without trade_status is handled as an unknown status.
            if (response.tradeInfo == null || TextUtils.isEmpty(response.tradeInfo.trade_status)) {
                handleUnknownStatus();
                return;
            }
            switch (response.tradeInfo.trade_status) {
                // TIMEOUT: auto-return mode exits with 103. The page draws status 3, whose default
                // button asks the host for status 3, and style one hides both buttons before
                // adding its sections.
                case "TIMEOUT":
                    if (isAutoReturnMode()) {
                        showResult(103, context.getResources().getString(R.string.tt_cj_pay_processing));
                        return;
                    }
                    showStatus(3, true, true);
                    if (isStyleOne()) {
                        primaryButton.setVisibility(View.GONE);
                        secondaryButton.setVisibility(View.GONE);
                        bindAmountViews();
                        bindCouponSection();
                        bindSuccessDesc();
                        bindBanner();
                        bindConcernCard();
                    }
                    reportPayResult(context.getResources().getString(R.string.tt_cj_pay_processing), "0");
                    if (!isAutoReturnMode()) {
                        trackFinishPageImp(context.getResources().getString(R.string.tt_cj_pay_processing));
                    }
                    return;
                // FAIL: auto-return mode exits with 102; the page draws status 4, and style one
                // adds its sections below it.
                case "FAIL":
                    if (isAutoReturnMode()) {
                        showResult(102, context.getResources().getString(R.string.tt_cj_pay_result_pay_fail));
                        return;
                    }
                    showStatus(4, false, false);
                    if (isStyleOne()) {
                        bindAmountViews();
                        bindCouponSection();
                        bindSuccessDesc();
                        bindBanner();
                        bindConcernCard();
                    }
                    reportPayResult(context.getResources().getString(R.string.tt_cj_pay_result_pay_fail), "0");
                    if (!isAutoReturnMode()) {
                        trackFinishPageImp(context.getResources().getString(R.string.tt_cj_pay_result_pay_fail));
                    }
                    return;
                case "SUCCESS":
                    break;
                // Statuses other than the three above are treated as not yet known.
                default:
                    handleUnknownStatus();
                    return;
            }
            // Success in auto-return mode. When pollTimer.queryCount is 1, the return is delayed 200ms
            // through DelayedBackTask; otherwise it happens at once. Stopping the handler and
            // timer after onBackPressed still holds, because onDestroyView stops them too.
            if (isAutoReturnMode()) {
                CashierManager.getInstance()
                        .setPayResultCode(0)
                        .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(getActivity()));
                setLoading(false);
                if (pollTimer != null && pollTimer.queryCount == 1) {
                    rootLayout.postDelayed(new DelayedBackTask(this), 200L);
                } else if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (pollTimer != null) {
                    pollTimer.finishQuery("1");
                    pollTimer.stop();
                }
                reportPayResult(context.getResources().getString(R.string.tt_cj_pay_hint_result_loading_confirm_msg), "1");
                if (!isAutoReturnMode()) {
                    trackFinishPageImp(context.getResources().getString(R.string.tt_cj_pay_hint_result_loading_confirm_msg));
                }
                return;
            }
            // Success on the page: status 1 is drawn, and for style one the back icon is hidden
            // and the primary button becomes a finish button that leaves. What follows decides how
            // the page ends: the fingerprint guide, a 1600 ms return, a configured delay, an
            // immediate return, or staying.
            showStatus(1, false, false);
            if (isStyleOne()) {
                backIcon.setVisibility(View.GONE);
                primaryButton.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    primaryButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_finish));
                }
                primaryButton.setOnClickListener(new ReturnButtonListener(this));
                bindAmountViews();
                bindCouponSection();
                bindSuccessDesc();
                bindBanner();
                bindConcernCard();
            }
            reportPayResult(context.getResources().getString(R.string.tt_cj_pay_hint_result_loading_confirm_msg), "1");
            if (!isAutoReturnMode()) {
                trackFinishPageImp(context.getResources().getString(R.string.tt_cj_pay_hint_result_loading_confirm_msg));
            }
            // The fingerprint guide replaces the timed return: the method returns here either way,
            // and leaving is up to the guide's listeners, which call delayBack.
            if (isFingerprintEnabling()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Guide texts come from cardInfo, which isFingerprintEnabling has just checked
                    // to be non-null.
                    FingerprintGuideInfo guideInfo = CashierManager.checkoutResponse.confirmConfig.cardInfo;
                    fingerprintDialog = PayCommonUtils.createCommonDialog(getActivity(),
                            guideInfo.guideDesc, "", guideInfo.cancelBtnDesc, guideInfo.confirmBtnDesc, "",
                            new LaterClickListener(this), new FingerprintEnableListener(this), null, 0, 0,
                            getResources().getColor(R.color.tt_cj_pay_color_red), false,
                            getResources().getColor(R.color.tt_cj_pay_color_red), false,
                            getResources().getColor(R.color.tt_cj_pay_color_red), false,
                            R.style.tt_cj_pay_common_dialog_style);
                    fingerprintDialog.show();
                    Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
                    params.put("check_type", "指纹验证");
                    if (CashierManager.getInstance().observer != null) {
                        CashierManager.getInstance()
                                .observer
                                .onEvent("wallet_cashier_fingerprint_enable_pop_imp", params);
                        return;
                    }
                }
                return;
            }
            // A positive retryCount returns after 1600 ms.
            if (CashierManager.getInstance().retryCount > 0) {
                delayBack(1600L);
                return;
            }
            // Delay in seconds from the result page config: third_remain_time for "alipay" and
            // "wx", remain_time otherwise.
            if (CashierManager.checkoutResponse != null) {
                if (getActivity() != null
                        && ("alipay".equals(((CashierCallback) getActivity()).getSelectedPayType())
                        || "wx".equals(((CashierCallback) getActivity()).getSelectedPayType()))) {
                    remainTime = CashierManager.checkoutResponse.resultPageConfig.third_remain_time;
                } else {
                    remainTime = CashierManager.checkoutResponse.resultPageConfig.remain_time;
                }
            }
            // A positive value is seconds, so 3 gives delayBack(3000); 0 leaves at once; a
            // negative value, including the -1 default, keeps the page open.
            if (remainTime > 0) {
                delayBack(remainTime * 1000);
                return;
            }
            if (remainTime == 0 && getActivity() != null) {
                getActivity().onBackPressed();
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Receives QueryTask results as messages and forwards them to the fragment, which is held
     * through a WeakReference; once the fragment has been collected, messages are dropped.
     */
    static final class ResultHandler extends Handler {
        WeakReference<BaseFragment2> ref;

        public ResultHandler(BaseFragment2 baseFragment2) {
            ref = new WeakReference<>(baseFragment2);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment2 fragment = ref.get();
            if (fragment == null || !(fragment instanceof CashierResultFragment)) {
                return;
            }
            CashierResultFragment resultFragment = (CashierResultFragment) fragment;
            // Message 0 means no reply; message 17 carries a DiscountResponse, which is stored in
            // the static tradeInfo before it is handled.
            switch (msg.what) {
                case 0:
                    resultFragment.handleQueryResult(null);
                    break;
                case 17:
                    if (msg.obj != null) {
                        tradeInfo = (DiscountResponse) msg.obj;
                        if (tradeInfo != null) {
                            // CD0001 ends everything without drawing: polling stops, code 108 goes
                            // to the pay callback, and finish broadcasts are sent.
                            // FollowResultTask handles the same code the same way.
                            if ("CD0001".equals(tradeInfo.code)) {
                                if (resultFragment.handler != null) {
                                    resultFragment.handler.removeCallbacksAndMessages(null);
                                }
                                if (resultFragment.pollTimer != null) {
                                    resultFragment.pollTimer.finishQuery("0");
                                    resultFragment.pollTimer.stop();
                                }
                                resultFragment.setLoading(false);
                                CashierManager.getInstance()
                                        .setPayResultCode(108)
                                        .callPayCallback();
                                PayCommonUtils.sendFinishBroadcasts(resultFragment.getActivity());
                            } else {
                                resultFragment.handleQueryResult(tradeInfo);
                            }
                        } else {
                            resultFragment.handleQueryResult(null);
                        }
                    } else {
                        resultFragment.handleQueryResult(null);
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Gives up on fingerprint setup on API 23+: it cancels the running authentication, closes the
     * dialog, shows an error toast and leaves after 300 ms. It is reached after the third
     * unrecognised attempt or after an error before a pass.
     */
    void handleFingerprintFailure(FingerprintDialog dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintHelper.getInstance().cancelAuthentication();
            dialog.dismiss();
            DisplayUtils.showToast(getContext(), R.string.tt_cj_pay_checkout_error_message);
            delayBack(300L);
        }
    }

    /**
     * The analytics helpers below share one shape: common params from PayCommonUtils plus a few
     * keys, sent only when CashierManager has an observer.
     */
    void trackFingerprintPopClick(String buttonName) {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        params.put("button_name", buttonName);
        params.put("check_type", "指纹验证");
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance()
                    .observer
                    .onEvent("wallet_cashier_fingerprint_enable_pop_click", params);
        }
    }

    void trackFingerprintResult(boolean success) {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        params.put("check_type", "指纹验证");
        params.put("result", success ? "成功" : "失败");
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance()
                    .observer
                    .onEvent("wallet_cashier_ fingerprint_enable_result", params);
        }
    }

    private void trackUnknownPopupClick(String iconName) {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        params.put("icon_name", iconName);
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance()
                    .observer
                    .onEvent("wallet_cashier_query_unknow_popup_click", params);
        }
    }

    void trackFinishIconClick(String iconName) {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        params.put("icon_name", iconName);
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance()
                    .observer
                    .onEvent("wallet_cashier_pay_finish_page_icon_click", params);
        }
    }

    /**
     * Handles both success and failure of the follow request. A top-level error_code gives a
     * network-error toast styled by show_style (-1 without checkout config). A response object
     * passes its code and msg to FollowResultTask on the UI thread. Loading is cleared whenever
     * the fragment is attached, while the follow state changes only in FollowResultTask.
     */
    void handleFollowResponse(JSONObject result) {
        if (getActivity() == null) {
            return;
        }

        if (result.has("error_code")) {
            if (getActivity() != null) {
                DisplayUtils.showToast(
                        getActivity(),
                        getActivity().getResources().getString(R.string.tt_cj_pay_network_error),
                        CashierManager.checkoutResponse == null ? -1 : CashierManager.checkoutResponse.resultPageConfig.show_style);
            }
        } else if (result.has("response")) {
            JSONObject response = result.optJSONObject("response");
            if (response != null) {
                String returnCode = response.optString("code");
                String returnMsg = response.optString("msg");
                getActivity().runOnUiThread(new FollowResultTask(this, returnCode, returnMsg));
            }
        }
        setLoading(false);
    }

    /**
     * Toggles the loading layout that covers fingerprint token binding.
     */
    void setLoadingLayoutVisible(boolean visible) {
        if (loadingLayout != null) {
            if (visible) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets a remote image on imageView. A cached bitmap is applied at once; otherwise the view is
     * tagged with url and the download runs through NetworkClient2's client. The decoded bitmap is
     * cached and applied on the main thread only if the view's tag still equals url, so a view
     * rebound to another image keeps the newer one. A failed request leaves the view as it was.
     */
    private void loadImage(final String url, final ImageView imageView) {
        Bitmap cached = BitmapCacheUtils.getBitmap(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setTag(url);
        Request request = new Request.Builder().url(url).build();
        NetworkClient2.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                } finally {
                    // The response is closed whether or not decoding throws.
                    response.close();
                }
                BitmapCacheUtils.putBitmap(url, bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports a result with code "CD0000", the code of a successful query reply.
     */
    private void reportPayResult(String resultMsg, String result) {
        reportCashierResult(resultMsg, result, "CD0000");
    }

    /**
     * Sends the wallet_cashier_result event. method_list joins payTypes with commas, so [a, b, c]
     * gives "a,b,c". check_type depends on whether checkType is PWD_CHECK_FINGER, and
     * activity_info is a JSON array that holds the first discount or is empty.
     */
    private void reportCashierResult(String confirmMsg, String result, String code) {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        if (CashierManager.checkoutResponse != null) {
            String methodList = "";
            for (int i = 0; i < CashierManager.checkoutResponse.payChannels.payTypes.size(); i++) {
                methodList += CashierManager.checkoutResponse.payChannels.payTypes.get(i);
                if (i != CashierManager.checkoutResponse.payChannels.payTypes.size() - 1) {
                    methodList += ",";
                }
            }
            params.put("method_list", methodList);
        }
        params.put("result", result);
        params.put("status", confirmMsg);
        params.put("code", code);
        params.put("check_type",
                CashierManager.checkoutResponse.checkType
                        == UserInfo.AuthType.PWD_CHECK_FINGER ? "指纹验证" : "密码验证");

        JSONArray array = new JSONArray();
        JSONObject discountJson = getDiscountJson();
        if (discountJson != null) {
            array.put(discountJson);
        }
        params.put("activity_info", array.toString());
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance()
                    .observer
                    .onEvent("wallet_cashier_result", params);
        }
    }

    /**
     * Rebuilds the coupon rows, one inflated item per payInfo entry, after removing the old rows
     * so repeated calls do not stack. An empty name or desc hides that line. colorType "1" colors
     * the subtitle with the finish color and anything else gray, while titles stay dark.
     */
    private void showCouponList(ArrayList<DiscountResponse.PayInfoItem> payInfo) {
        if (getActivity() == null) {
            return;
        }
        couponList.removeAllViews();
        if (payInfo != null && payInfo.size() > 0) {
            for (int i = 0; i < payInfo.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.tt_cj_pay_item_cashier_result_coupon, null);
                TextView title = view.findViewById(R.id.tt_cj_pay_tv_tx_cashier_result_coupon_title);
                TextView subTitle = view.findViewById(R.id.tt_cj_pay_tv_tx_cashier_result_coupon_sub_title);
                if (!TextUtils.isEmpty(payInfo.get(i).name)) {
                    title.setText(payInfo.get(i).name);
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(payInfo.get(i).desc)) {
                    subTitle.setText(payInfo.get(i).desc);
                    subTitle.setVisibility(View.VISIBLE);
                } else {
                    subTitle.setVisibility(View.GONE);
                }

                if ("1".equals(payInfo.get(i).colorType)) {
                    title.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_text_dark));
                    subTitle.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_result_finish));
                } else {
                    title.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_text_dark));
                    subTitle.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_text_gray));
                }
                couponList.addView(view, params);
            }
        }
    }

    private void trackFinishPageImp(String result) {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        params.put("result", result);
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance()
                    .observer
                    .onEvent("wallet_cashier_pay_finish_page_imp", params);
        }
    }

    private void trackFinishWordsImp(String isLink) {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        params.put("is_link", isLink);
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance()
                    .observer
                    .onEvent("wallet_cashier_pay_finish_page_words_imp", params);
        }
    }

    private void trackConcernImp(String mpId) {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        params.put("mp_id", mpId);
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance()
                    .observer
                    .onEvent("wallet_cashier_pay_finish_page_concern_imp", params);
        }
    }

    /**
     * Name of the first payInfo entry whose payType is "paytype"; null when there is no such entry
     * or no reply.
     */
    private static String getPayType() {
        if (tradeInfo == null || tradeInfo.payInfo == null) {
            return null;
        } else if (tradeInfo.payInfo.size() == 0) {
            return null;
        } else {
            for (int i = 0; i < tradeInfo.payInfo.size(); i++) {
                if ("paytype".equals(tradeInfo.payInfo.get(i).payType)) {
                    return tradeInfo.payInfo.get(i).name;
                }
            }
            return null;
        }
    }

    /**
     * Handles a reply without a usable trade_status. Until the QueryTask reaches its limit it only
     * schedules another query. Then auto-return mode exits with 101, and the page draws status 2
     * with both buttons; unlike error replies, it adds the style-one sections and reports with
     * CD0000.
     */
    private void handleUnknownStatus() {
        if (pollTimer != null && pollTimer.isMaxQueriesReached()) {
            if (isAutoReturnMode()) {
                showResult(101,
                        context.getResources().getString(R.string.tt_cj_pay_query_result_fail));
            } else {
                showStatus(2, false, true);
                if (isStyleOne()) {
                    primaryButton.setVisibility(View.GONE);
                    secondaryButton.setVisibility(View.GONE);
                    bindAmountViews();
                    bindCouponSection();
                    bindSuccessDesc();
                    bindBanner();
                    bindConcernCard();
                }
                reportPayResult(context.getResources().getString(R.string.tt_cj_pay_query_result_fail), "0");
                if (!isAutoReturnMode()) {
                    trackFinishPageImp(context.getResources().getString(R.string.tt_cj_pay_query_result_fail));
                }
            }
        } else if (pollTimer != null) {
            pollTimer.scheduleNextQuery();
        }
    }

    /**
     * True only when all of these hold: API 23+, checkout config whose cardInfo asks for the
     * guide, no usable fingerprint yet for this uid, device support, and a non-empty host token.
     * While it is true, isAutoReturnMode returns false, so the result page stays up for the guide.
     */
    private boolean isFingerprintEnabling() {
        String token = "";
        if (getActivity() instanceof CashierCallback) {
            token = ((CashierCallback) getActivity()).getToken();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && CashierManager.checkoutResponse != null
                && CashierManager.checkoutResponse.confirmConfig != null
                && CashierManager.checkoutResponse.confirmConfig.cardInfo != null
                && CashierManager.checkoutResponse.confirmConfig.cardInfo.showGuide
                && !FingerprintHelper.getInstance()
                .canUseFingerprint(CashierManager.checkoutResponse.userInfo.uid)
                && FingerprintHelper.getInstance().isFingerprintSupported(getContext())
                && !TextUtils.isEmpty(token);
    }

    private void trackBannerImp() {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance()
                    .observer
                    .onEvent("wallet_cashier_pay_finish_page_banner_imp", params);
        }
    }

    /**
     * First discount as JSON: the first discountV2 campaign wins over the first discount entry;
     * null when neither exists or there is no reply.
     */
    private static JSONObject getDiscountJson() {
        if (tradeInfo != null) {
            if (tradeInfo.discountV2.size() > 0 && tradeInfo.discountV2.get(0) != null) {
                return DiscountUtils.buildFromCampaign(tradeInfo.discountV2.get(0), null).toJson();
            } else if (tradeInfo.discount.size() > 0 && tradeInfo.discount.get(0) != null) {
                return DiscountUtils.buildFromDiscount(tradeInfo.discount.get(0), null).toJson();
            }
        }
        return null;
    }

    /**
     * Whether the result ends by leaving the page instead of drawing it. It is false when
     * detached, without checkout config, or while the fingerprint guide applies. For "wx" and
     * "alipay" it is true for styles 2, 3 and 5 or a third_remain_time of 0; for other pay types,
     * for styles 2 and 3 or a remain_time of 0. Example: "alipay" with style 4 and
     * third_remain_time 2 gives false, while another pay type with style 5 and remain_time 0 gives
     * true. getLayoutId, initViews and the result paths each ask again, so the answer must stay
     * the same for the fragment's life.
     */
    public boolean isAutoReturnMode() {
        if (getActivity() == null || CashierManager.checkoutResponse == null) {
            return false;
        }
        if (isFingerprintEnabling()) {
            return false;
        }
        String mercId = "";
        mercId = ((CashierCallback) getActivity()).getSelectedPayType();
        if ("wx".equals(mercId) || "alipay".equals(mercId)) {
            if (isStyleTwo() || isStyleThree() || isStyleFive()) {
                return true;
            } else {
                if (CashierManager.checkoutResponse.resultPageConfig.third_remain_time == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            if (isStyleTwo() || isStyleThree() || CashierManager.checkoutResponse.resultPageConfig.remain_time == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void trackUnknownPopupImp() {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance()
                    .observer
                    .onEvent("wallet_cashier_query_unknow_popup_imp", params);
        }
    }

    /**
     * Style-one amount rows. A positive pay_amount shows the amount, and a larger trade_amount
     * adds an original-price line, so trade 1000 with pay 800 shows both; pay_amount 0 hides both
     * rows. Returns early when any view is missing, as on the other layouts.
     */
    private void bindAmountViews() {
        if (tradeInfo == null || amountText == null || amountLayout == null || discountText == null || discountLayout == null) {
            return;
        }
        if (tradeInfo.tradeInfo.pay_amount > 0) {
            amountText.setText(DisplayUtils.formatAmount(tradeInfo.tradeInfo.pay_amount));
            amountLayout.setVisibility(View.VISIBLE);
            if (tradeInfo.tradeInfo.trade_amount > tradeInfo.tradeInfo.pay_amount) {
                discountText.setText(getString(R.string.tt_cj_pay_original_price)
                        + DisplayUtils.formatAmount(tradeInfo.tradeInfo.trade_amount));
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountLayout.setVisibility(View.GONE);
            }
        } else {
            amountLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the style-one banner carousel from discount_banner. Entries missing an image or a url
     * are dropped, which keeps images and urls paired by index. A valid tap opens its url in
     * H5Activity and tracks it. Without a banner list the carousel is hidden.
     */
    private void bindBanner() {
        if (bannerCarousel == null) {
            return;
        }
        if (tradeInfo != null) {
            if (tradeInfo.resultPageShowConf != null) {
                if (tradeInfo.resultPageShowConf.discount_banner != null && tradeInfo.resultPageShowConf.discount_banner.size() > 0) {
                    List<String> bannerList = new ArrayList<>();
                    final List<String> urlList = new ArrayList<>();
                    for (int i = 0; i < tradeInfo.resultPageShowConf.discount_banner.size(); i++) {
                        if (!TextUtils.isEmpty(tradeInfo.resultPageShowConf.discount_banner.get(i).banner) && !TextUtils.isEmpty(tradeInfo.resultPageShowConf.discount_banner.get(i).url)) {
                            bannerList.add(tradeInfo.resultPageShowConf.discount_banner.get(i).banner);
                            urlList.add(tradeInfo.resultPageShowConf.discount_banner.get(i).url);
                        }
                    }
                    bannerCarousel.setNetImage(bannerList);
                    trackBannerImp();
                    bannerCarousel.setOnItemClickListener(new TTCJPayNewAdBannerCarouselView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (!DisplayUtils.isClickValid()) {
                                return;
                            }
                            // Positions are treated as 1-based: position - 1 indexes
                            // the shown banners, and out-of-range positions are ignored.
                            if (position > 0 && position <= urlList.size()) {
                                if (getActivity() != null) {
                                    if (!TextUtils.isEmpty(urlList.get(position - 1))) {
                                        Intent intent = H5Activity.createIntent(getActivity(), urlList.get(position - 1), "");
                                        Activity activity = getActivity();
                                        IntentHook.onStartActivity(intent);
                                        activity.startActivity(intent);
                                        PayCommonUtils.applyActivityTransition(getActivity());
                                        String url = urlList.get(position - 1);
                                        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
                                        params.put("banner_name", url);
                                        if (CashierManager.getInstance().observer != null) {
                                            CashierManager.getInstance()
                                                    .observer
                                                    .onEvent("wallet_cashier_pay_finish_page_banner_click", params);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    bannerCarousel.setVisibility(View.VISIBLE);
                    bannerCarousel.setAutoPlay(true);
                    bannerCarousel.setAutoPlay(true);
                    return;
                }
            }
        }
        bannerCarousel.setVisibility(View.GONE);
    }

    /**
     * Fills the style-one follow card from the first discount_users entry: desc is loaded as the
     * icon image, name becomes the title, icon the subtitle, and amount the mp_id used for
     * tracking and following. Empty fields keep the layout's text. Without such an entry the card
     * is hidden.
     */
    private void bindConcernCard() {
        if (concernLayout == null) {
            return;
        }
        if (tradeInfo != null) {
            if (tradeInfo.resultPageShowConf != null) {
                if (tradeInfo.resultPageShowConf.middle_banner != null) {
                    if (tradeInfo.resultPageShowConf.middle_banner.discount_users != null && tradeInfo.resultPageShowConf.middle_banner.discount_users.size() > 0) {
                        final DiscountData.DiscountUser user = tradeInfo.resultPageShowConf.middle_banner.discount_users.get(0);
                        if (!TextUtils.isEmpty(user.desc)) {
                            loadImage(user.desc, concernIcon);
                        }
                        if (!TextUtils.isEmpty(user.name)) {
                            concernTitle.setText(user.name);
                        }
                        if (!TextUtils.isEmpty(user.icon)) {
                            concernSubtitle.setText(user.icon);
                        }
                        updateConcernButton();
                        concernButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String mpId = user.amount;
                                if (CashierManager.checkoutResponse != null) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
                                    params.put("mp_id", mpId);
                                    // type is "0" for an unfollow tap and "1" for a follow tap.
                                    params.put("type", followed ? "0" : "1");
                                    if (CashierManager.getInstance().observer != null) {
                                        CashierManager.getInstance()
                                                .observer
                                                .onEvent("wallet_cashier_pay_finish_page_concern_click", params);
                                    }
                                    FollowUserRequest followRequest = new FollowUserRequest();
                                    followRequest.appId = CashierManager.checkoutResponse.merchantInfo.appId;
                                    followRequest.merchantId = CashierManager.checkoutResponse.merchantInfo.merchantId;
                                    followRequest.processInfo = CashierManager.checkoutResponse.processInfo;
                                    if (followed) {
                                        followRequest.service = "unfollow";
                                    } else {
                                        followRequest.service = "follow";
                                    }
                                    followRequest.followedUid = mpId;
                                    if (getActivity() != null) {
                                        followRequest.extra = PayCommonUtils.buildPayerInfo(getActivity(), false).toJson().toString();
                                    }
                                    String url = PayCommonUtils.getGatewayUrl(false);
                                    FollowCallback callback = new FollowCallback(CashierResultFragment.this);
                                    // Service tp.cashdesk.user_follow goes in both params and
                                    // headers; FollowCallback routes the reply to
                                    // handleFollowResponse, and the handle is kept for
                                    // cancellation.
                                    request = NetworkClient2.post(url,
                                            PayCommonUtils.buildRequestParams("tp.cashdesk.user_follow", followRequest.toJsonString(), null),
                                            PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.user_follow"), callback);
                                    setLoading(true);
                                }
                            }
                        });
                        concernLayout.setVisibility(View.VISIBLE);
                        trackConcernImp(user.amount);
                        return;
                    }
                }
            }
        }
        concernLayout.setVisibility(View.GONE);
    }

    /**
     * Style-one success text, shown within the screen width minus 30dp. With a success_url it
     * turns blue with a jump icon and opens the url in H5Activity; without one it stays dark with
     * no icon. The tap reads tradeInfo at tap time, so it uses the url of the latest stored reply.
     */
    private void bindSuccessDesc() {
        if (successLayout == null || successText == null) {
            return;
        }
        if (tradeInfo != null) {
            if (tradeInfo.resultPageShowConf != null) {
                if (!TextUtils.isEmpty(tradeInfo.resultPageShowConf.success_desc)) {
                    if (getActivity() != null) {
                        successText.setMaxWidth(DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dipToPx(getActivity(), 30.0f));
                    }
                    successText.setText(tradeInfo.resultPageShowConf.success_desc);
                    trackFinishWordsImp(TextUtils.isEmpty(tradeInfo.resultPageShowConf.success_url) ? "0" : "1");
                    if (TextUtils.isEmpty(tradeInfo.resultPageShowConf.success_url)) {
                        successText.setCompoundDrawables(null, null, null, null);
                        successText.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_text_dark));
                    } else {
                        successText.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_blue_dark));
                        Drawable drawable = null;
                        if (getActivity() != null) {
                            drawable = getActivity().getResources().getDrawable(R.drawable.tt_cj_pay_ic_blue_jump);
                        }
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            successText.setCompoundDrawables(null, null, drawable, null);
                        }
                        successText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() != null) {
                                    Intent intent = H5Activity.createIntent(getActivity(), tradeInfo.resultPageShowConf.success_url, "");
                                    Activity activity = getActivity();
                                    IntentHook.onStartActivity(intent);
                                    activity.startActivity(intent);
                                    PayCommonUtils.applyActivityTransition(getActivity());
                                    Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
                                    if (CashierManager.getInstance().observer != null) {
                                        CashierManager.getInstance()
                                                .observer
                                                .onEvent("wallet_cashier_pay_finish_page_words_click", params);
                                    }
                                }
                            }
                        });
                    }
                    successLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        successLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the coupon rows when the reply has payInfo entries; otherwise it hides the list.
     */
    private void bindCouponSection() {
        if (couponList == null) {
            return;
        }
        if (tradeInfo != null) {
            if (tradeInfo.payInfo != null) {
                if (tradeInfo.payInfo.size() > 0) {
                    showCouponList(tradeInfo.payInfo);
                    couponList.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        couponList.setVisibility(View.GONE);
    }

    /**
     * Style helpers: each is true only when checkout config exists and show_style equals its
     * number, so all are false without a checkout reply.
     */
    private static boolean isStyleOne() {
        if (CashierManager.checkoutResponse != null
                && CashierManager.checkoutResponse.resultPageConfig != null
                && CashierManager.checkoutResponse.resultPageConfig.show_style == 1) {
            return true;
        }
        return false;
    }

    private static boolean isStyleTwo() {
        if (CashierManager.checkoutResponse != null
                && CashierManager.checkoutResponse.resultPageConfig != null
                && CashierManager.checkoutResponse.resultPageConfig.show_style == 2) {
            return true;
        }
        return false;
    }

    private static boolean isStyleThree() {
        if (CashierManager.checkoutResponse != null
                && CashierManager.checkoutResponse.resultPageConfig != null
                && CashierManager.checkoutResponse.resultPageConfig.show_style == 3) {
            return true;
        }
        return false;
    }

    private static boolean isStyleFour() {
        if (CashierManager.checkoutResponse != null
                && CashierManager.checkoutResponse.resultPageConfig != null
                && CashierManager.checkoutResponse.resultPageConfig.show_style == 4) {
            return true;
        }
        return false;
    }

    private static boolean isStyleFive() {
        if (CashierManager.checkoutResponse != null
                && CashierManager.checkoutResponse.resultPageConfig != null
                && CashierManager.checkoutResponse.resultPageConfig.show_style == 5) {
            return true;
        }
        return false;
    }

    /**
     * Redraws the follow button from followed. When followed, it shows gray text on white with a
     * light gray 1dp border. When not, it shows white text with fill and border from the theme's
     * buttonColor, or a default of #f85959 (#fe2c55 for styles 3, 4 and 5). A bad or missing theme
     * color falls back to the default through the catch. The background must be a GradientDrawable
     * for the cast.
     */
    void updateConcernButton() {
        if (concernButton == null || getActivity() == null) {
            return;
        }
        GradientDrawable bg = (GradientDrawable) concernButton.getBackground();
        if (followed) {
            concernButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_followed));
            concernButton.setTextColor(Color.parseColor("#999999"));
            bg.setColor(Color.parseColor("#ffffff"));
            bg.setStroke(DisplayUtils.dipToPx(getActivity(), 1.0f),
                    Color.parseColor("#e8e8e8"));
        } else {
            concernButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_follow));
            concernButton.setTextColor(Color.parseColor("#ffffff"));

            String defaultColor = "#f85959";
            if (isStyleThree() || isStyleFour() || isStyleFive()) {
                defaultColor = "#fe2c55";
            }
            try {
                if (CashierManager.checkoutResponse != null && !TextUtils.isEmpty(CashierManager.checkoutResponse.confirmConfig.theme.buttonColor)) {
                    bg.setColor(Color.parseColor(CashierManager.checkoutResponse.confirmConfig.theme.buttonColor));
                    bg.setStroke(DisplayUtils.dipToPx(getActivity(), 1.0f),
                            Color.parseColor(CashierManager.checkoutResponse.confirmConfig.theme.buttonColor));
                } else {
                    bg.setColor(Color.parseColor(defaultColor));
                    bg.setStroke(DisplayUtils.dipToPx(getActivity(), 1.0f),
                            Color.parseColor(defaultColor));
                }
            } catch (Exception e) {
                bg.setColor(Color.parseColor(defaultColor));
                bg.setStroke(DisplayUtils.dipToPx(getActivity(), 1.0f),
                        Color.parseColor(defaultColor));
            }
        }
    }

    /**
     * Places the retry dialog for the current configuration. The size used is minScreenSize when
     * positive, otherwise the smaller screen side, so 1080 x 2340 gives 1080. Landscape gets
     * applyDialogPosition and anything else is centered. It does nothing without a dialog or host.
     */
    public void adjustDialogForConfig(Configuration newConfig) {
        if (resultDialog != null) {
            if (getActivity() == null) {
                return;
            }
            Window window = resultDialog.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
            int screenSize = 0;
            if (CashierManager.getInstance().minScreenSize > 0) {
                screenSize = CashierManager.getInstance().minScreenSize;
            } else {
                screenSize = DisplayUtils.getScreenWidth(getActivity())
                        <= DisplayUtils.getScreenHeight(getActivity()) ? DisplayUtils.getScreenWidth(getActivity()) : DisplayUtils.getScreenHeight(getActivity());
            }
            if (PayCommonUtils.shouldUseLandscape(newConfig, getActivity())) {
                applyDialogPosition(screenSize, window);
            } else {
                centerDialog(window);
            }
        }
    }

    /**
     * The back icon tracks its click and leaves. Nothing is bound in auto-return mode, where
     * backIcon is never looked up.
     */
    public final void bindCloseButton(View rootView) {
        if (backIcon != null) {
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        trackFinishIconClick("返回");
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * Looks up the views for the mode and starts them hidden until the first reply or
     * setProgressVisible. Auto-return mode gets only the countdown and the retry dialog. The result
     * page gets the status views plus the style-one sections or the description text.
     */
    public final void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.tt_cj_pay_ll_cashier_result_root);
        rootLayout.setVisibility(View.GONE);
        if (isAutoReturnMode()) {
            handler = new ResultHandler(this);
            // Handler and QueryTask are created in both modes; onResume starts the task.
            pollTimer = new QueryTask(context, handler, 500);
            countdownLayout = rootView.findViewById(R.id.tt_cj_pay_ll_cashier_result_countdown);
            if (getActivity() != null && resultDialog == null) {
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.tt_cj_pay_fragment_timer_query_result_dialog, null);
                // The dialog can be cancelled, but not by touching outside; a back press is
                // consumed by DialogKeyListener.
                resultDialog = new CJPayDialog.CJPayDialogBuilder(getActivity()).setContentView(dialogView).setCancelable(Boolean.TRUE).setCanceledOnTouchOutside(Boolean.FALSE).setOnCancelListener(new DialogCancelListener(this)).build();
                ViewGroup.LayoutParams params = dialogView.getLayoutParams();
                params.width = DisplayUtils.dipToPx(getActivity(), 270.0f);
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
                params.height = -2;
                dialogView.setLayoutParams(params);
                // Positions the dialog once up front; onConfigurationChanged repositions it later.
                adjustDialogForConfig(null);
                dialogTitle = dialogView.findViewById(R.id.tt_cj_pay_tv_tx_result_dialog_title);
                dialogSubtitle = dialogView.findViewById(R.id.tt_cj_pay_tv_tx_result_dialog_subtitle);
                dialogBackButton = dialogView.findViewById(R.id.tt_cj_pay_tv_tx_result_dialog_back);
                dialogPrimaryButton = dialogView.findViewById(R.id.tt_cj_pay_tv_tx_result_dialog_ok);
                dialogSubtitle.setVisibility(View.GONE);
                dialogView.findViewById(R.id.tt_cj_pay_ll_result_dialog_wrapper).setVisibility(View.GONE);
                resultDialog.setCanceledOnTouchOutside(false);
                resultDialog.setOnKeyListener(new DialogKeyListener(this));
            }
        } else {
            backIcon = rootView.findViewById(R.id.tt_cj_pay_iv_tx_nav_back);
            backIcon.setImageResource(R.drawable.tt_cj_pay_ic_loading_white);
            backIcon.setVisibility(View.GONE);
            titleText = rootView.findViewById(R.id.tt_cj_pay_tv_tx_statusbar_title);
            // A non-empty callbackUrl from CashierManager is shown as the title text instead of
            // the default title.
            if (CashierManager.getInstance() != null
                    && !TextUtils.isEmpty(CashierManager.getInstance().callbackUrl)) {
                titleText.setText(CashierManager.getInstance().callbackUrl);
            } else {
                titleText.setText(getActivity().getResources().getString(R.string.tt_cj_pay_activity_title_result));
            }
            contentLayout = rootView.findViewById(R.id.tt_cj_pay_ll_cashier_result);
            statusIconContainer = rootView.findViewById(R.id.tt_cj_pay_ll_cashier_result_ic);
            statusIcon = rootView.findViewById(R.id.tt_cj_pay_iv_cashier_result_ic);
            statusTitle = rootView.findViewById(R.id.tt_cj_pay_tv_cashier_result_title);
            primaryButton = rootView.findViewById(R.id.tt_cj_pay_tv_cashier_result_confirm);
            secondaryButton = rootView.findViewById(R.id.tt_cj_pay_tv_cashier_result_need_restart);
            if (primaryButton != null) {
                if (isStyleOne()) {
                    primaryButton.setEnabled(true);
                    primaryButton.setTextColor(Color.parseColor("#2a90d7"));
                } else {
                    DisplayUtils.applyButtonStyle(primaryButton, true, true, 22);
                }
            }
            loadingContainer = rootView.findViewById(R.id.tt_cj_pay_ll_loading_container);
            loadingContainer.setVisibility(View.VISIBLE);
            loadingLayout = rootView.findViewById(R.id.tt_cj_pay_ll_loading);
            gifFrame = rootView.findViewById(R.id.tt_cj_pay_fl_loading);
            gifText = rootView.findViewById(R.id.tt_cj_pay_tv_loading_text);
            // A positive errorCount is used as the resource id of an animated loading image that
            // replaces the plain loading layout.
            if (CashierManager.getInstance().errorCount > 0) {
                loadingLayout.setVisibility(View.GONE);
                TTCJPayGifImageView gifImageView = new TTCJPayGifImageView(getActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        DisplayUtils.dipToPx(getActivity(), 58.0f),
                        DisplayUtils.dipToPx(getActivity(), 58.0f));
                gifImageView.setImageResource(CashierManager.getInstance().errorCount);
                gifImageView.setLayoutParams(params);
                gifFrame.addView(gifImageView);
                gifFrame.setVisibility(View.VISIBLE);
            } else {
                gifFrame.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }

            handler = new ResultHandler(this);
            pollTimer = new QueryTask(context, handler, 500);
            amountLabel = rootView.findViewById(R.id.tt_cj_pay_tv_result_pay_amount_label);
            amountText = rootView.findViewById(R.id.tt_cj_pay_tv_result_pay_amount);
            Typeface typeface = FontManager.getTypeface(getActivity());
            if (typeface != null) {
                amountLabel.setTypeface(typeface);
            }
            if (isStyleFour()) {
                titleText.getPaint().setFakeBoldText(true);
            }
            if (isStyleFive()) {
                titleText.getPaint().setFakeBoldText(true);
                statusTitle.getPaint().setFakeBoldText(true);
                amountLabel.getPaint().setFakeBoldText(true);
                amountText.getPaint().setFakeBoldText(true);
            }
            if (isStyleOne()) {
                amountLayout = rootView.findViewById(R.id.tt_cj_pay_rl_result_pay_amount);
                discountLayout = rootView.findViewById(R.id.tt_cj_pay_rl_result_discount_amount);
                discountText = rootView.findViewById(R.id.tt_cj_pay_tv_result_discount_amount);
                couponList = rootView.findViewById(R.id.tt_cj_pay_ll_result_item_coupon);
                concernLayout = rootView.findViewById(R.id.tt_cj_pay_fl_result_mini_mall_user);
                concernIcon = rootView.findViewById(R.id.tt_cj_pay_iv_result_mini_mall_user);
                concernTitle = rootView.findViewById(R.id.tt_cj_pay_tv_result_mini_mall_user_name);
                concernSubtitle = rootView.findViewById(R.id.tt_cj_pay_tv_result_mini_mall_user_subtitle);
                concernButton = rootView.findViewById(R.id.tt_cj_pay_tv_result_mini_mall_user_concern_btn);
                successLayout = rootView.findViewById(R.id.tt_cj_pay_ll_result_success_desc);
                successText = rootView.findViewById(R.id.tt_cj_pay_tv_result_success_desc);
                bannerCarousel = rootView.findViewById(R.id.tt_cj_pay_ad_carousel_result_banner);
                ((LinearLayout.LayoutParams) bannerCarousel.getLayoutParams()).height =
                        DisplayUtils.getScreenWidth(getActivity()) * 88 / 375;
                // The top padding centers a 153dp block vertically: 1920 px tall on a 3x screen
                // gives (1920 - 459) / 2 = 730 px.
                int loadingPaddingTop = (DisplayUtils.getScreenHeight(getActivity())
                        - DisplayUtils.dipToPx(getActivity(), 153.0f)) / 2;
                loadingContainer.setPadding(0, loadingPaddingTop, 0, 0);
            } else {
                statusDescText = rootView.findViewById(R.id.tt_cj_pay_tv_result_desc);
                // Other layouts use a fixed 100dp top padding.
                loadingContainer.setPadding(0, DisplayUtils.dipToPx(getActivity(), 100.0f), 0, 0);
            }
        }
        failCount = 0;
    }

    public final void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public final boolean isLoading() {
        return loading;
    }

    /**
     * Layout chosen by mode: the auto-return layout first, then the style-one layout, else the
     * classic one. initViews looks up ids by the same tests, so the two must agree.
     */
    public final int getLayoutId() {
        if (isAutoReturnMode()) {
            return R.layout.tt_cj_pay_fragment_timer_query_result;
        } else if (isStyleOne()) {
            return R.layout.tt_cj_pay_fragment_cashier_result_new;
        } else {
            return R.layout.tt_cj_pay_fragment_cashier_result;
        }
    }

    /**
     * Shows or hides the root. With animation the work is posted to rootLayout's message queue:
     * auto-return mode just toggles the root and countdown, and the page animates through
     * DisplayUtils. Without animation, showing also sets status bar style 3.
     */
    @Override
    public final void setProgressVisible(boolean withAnimation, final boolean show) {
        if (getActivity() == null) {
            return;
        }
        if (withAnimation) {
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (isAutoReturnMode()) {
                        if (!show) {
                            rootLayout.setVisibility(View.GONE);
                            return;
                        }
                        rootLayout.setVisibility(View.VISIBLE);
                        if (countdownLayout != null) {
                            countdownLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        DisplayUtils.animateView(rootLayout, show, getActivity(),
                                PayCommonUtils.createEmptyCallback(show, getActivity()));
                    }
                }
            });
            return;
        }
        if (show) {
            DisplayUtils.setStatusBarStyle(3, getActivity());
            rootLayout.setVisibility(View.VISIBLE);
            if (countdownLayout != null) {
                countdownLayout.setVisibility(View.VISIBLE);
            }
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the page, animated only when the stored pay result code is 0 and the pay type is "wx"
     * or "alipay". Because && binds tighter than ||, the test reads (code 0 and wx) or (code 0 and
     * alipay).
     */
    public final void refreshPayResult() {
        if (CashierManager.getInstance().payResult != null
                && (CashierManager.getInstance().payResult.getCode() == 0
                && "wx".equals(((CashierCallback) getActivity()).getSelectedPayType())
                || CashierManager.getInstance().payResult.getCode() == 0
                && "alipay".equals(((CashierCallback) getActivity()).getSelectedPayType()))) {
            setProgressVisible(true, true);
            return;
        }
        setProgressVisible(false, true);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only pay modes 1, -1 and 3 reposition the retry dialog on a configuration change.
        if (CashierManager.getInstance().payMode == 1
                || CashierManager.getInstance().payMode == -1
                || CashierManager.getInstance().payMode == 3) {
            adjustDialogForConfig(newConfig);
        }
    }

    /**
     * Teardown before the view goes: pending messages are dropped, the poll is stopped without
     * finishQuery, loading is cleared, the dialog is dismissed and dropped, and the follow request
     * is cancelled.
     */
    @Override
    public final void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (pollTimer != null) {
            pollTimer.stop();
        }
        setLoading(false);
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (request != null) {
            request.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // Coming back into view shows the root without animation.
        setProgressVisible(false, true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Polling starts once per instance, and loading stays set until a final outcome clears it.
        if (!resumed && pollTimer != null) {
            resumed = true;
            setLoading(true);
            pollTimer.start();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Banner autoplay runs only while the fragment is started; onStop pauses it.
        if (bannerCarousel != null) {
            bannerCarousel.setAutoPlay(true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (bannerCarousel != null) {
            bannerCarousel.setAutoPlay(false);
        }
    }
}
