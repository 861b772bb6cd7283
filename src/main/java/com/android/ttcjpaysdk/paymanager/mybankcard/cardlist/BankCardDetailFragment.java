/*
 * Shows the details of one bound bank card and lets the user unbind it, open the wallet FAQ, or
 * dismiss a bottom action sheet. `refreshDetail` and `onHiddenChanged` both go through
 * `loadCardParams`, which parses the card JSON from the fragment's string params into `cardInfo`
 * and renders it with `bindCardInfo`. `bindListeners` relies on `initViews` having already looked
 * up `backButton` and `moreButton`. `cardInfo` and `forgetPwdUrl` are shared between loading and
 * `startUnbind`, which only proceeds once a card with a non-empty card number has been loaded.
 * Most user actions also report an analytics event through the `CashierManager` observer when one
 * is registered.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.cardlist;

import com.android.ttcjpaysdk.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.BankCardInfo2;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.PayResponseParser;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BankCardDetailFragment extends BaseFragment2 {

    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleView;
    /**
     * The card area starts hidden in `initViews` and is only shown by `setProgressVisible` once a
     * card has been parsed and bound.
     */
    public LinearLayout cardLayout;
    private FrameLayout detailContainer;
    private FrameLayout firstRowLayout;
    private FrameLayout secondRowLayout;
    private LinearLayout statusLayout;
    private TextView riskText;
    private TextView firstRowText;
    private TextView secondRowText;
    private View dividerView;

    /**
     * Forget-password page URL read from params on each load and forwarded to the password screen
     * by `startUnbind` only when non-empty.
     */
    private String forgetPwdUrl;
    /**
     * Last successfully parsed card; a failed or empty reload leaves the previous value in place.
     */
    BankCardInfo2 cardInfo;

    /**
     * Holds the flag last passed to `setLoading` so `isLoading` can report it; volatile so reads
     * see the latest write from any thread.
     */
    private volatile boolean userVisible;

    public final int getLayoutId() {
        return R.layout.cj_pay_fragment_bank_card_detail;
    }

    /**
     * Finds every view, hides the card area, both limit rows and the frozen-card notice until data
     * arrives, and builds the risk notice text with its clickable unbind link.
     */
    public final void initViews(View rootView) {
        cardLayout = rootView.findViewById(R.id.ttcjpay_bankcard_layout);
        cardLayout.setVisibility(View.GONE);
        backButton = rootView.findViewById(R.id.cj_pay_mybankcard_back_img);
        moreButton = rootView.findViewById(R.id.cj_pay_more_btn);
        // The more-button image comes from a theme attribute, so it follows the host activity's
        // theme; the TypedArray is recycled right after the drawable is read.
        TypedArray typedArray = getActivity().obtainStyledAttributes(
                new int[]{R.attr.cj_pay_bind_card_rank_more_img_src});
        Drawable moreDrawable = typedArray.getDrawable(0);
        typedArray.recycle();
        moreButton.setImageDrawable(moreDrawable);
        moreButton.setVisibility(View.VISIBLE);
        titleView = rootView.findViewById(R.id.cj_pay_mybankcard_title);
        titleView.setText(getActivity().getResources().getString(R.string.cj_pay_bankcard_detail_title));

        detailContainer = rootView.findViewById(R.id.cj_pay_bank_card_detail_container);
        firstRowLayout = rootView.findViewById(R.id.cj_pay_card_detail_first_row_container);
        firstRowLayout.setVisibility(View.GONE);
        secondRowLayout = rootView.findViewById(R.id.cj_pay_card_detail_second_row_container);
        secondRowLayout.setVisibility(View.GONE);
        statusLayout = rootView.findViewById(R.id.cj_pay_bank_card_detail_status_container);
        statusLayout.setVisibility(View.GONE);
        riskText = rootView.findViewById(R.id.cj_pay_status_content);
        // The last six characters "[icon]" are later covered by the lock drawable, and the five
        // characters before them form the clickable unbind link.
        SpannableString text = new SpannableString("因风险控制原因，该卡暂不可用。"
                + "您可以 解绑银行卡[icon]");
        // For this text, `length - 11` to `length - 6` selects the five characters just before
        // "[icon]", which is the unbind wording the span makes clickable.
        UnbindSpan unbindSpan = new UnbindSpan(
                text.subSequence(text.length() - 11, text.length() - 6).toString());
        text.setSpan(
                unbindSpan, text.length() - 11, text.length() - 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        Drawable icon = getActivity().getResources().getDrawable(R.drawable.cj_pay_icon_bank_lock);
        // `ImageSpan` draws nothing unless the drawable has bounds, so they are set to its
        // intrinsic size.
        icon.setBounds(
                0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        text.setSpan(new ImageSpan(icon,
                        DynamicDrawableSpan.ALIGN_BASELINE), text.length() - 6, text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without `LinkMovementMethod`, the `ClickableSpan` would be drawn but taps on it would
        // never reach `UnbindSpan.onClick`.
        riskText.setMovementMethod(LinkMovementMethod.getInstance());
        riskText.setText(text);
        // A transparent highlight stops the link from flashing a background colour when it is
        // tapped.
        riskText.setHighlightColor(getActivity().getResources().getColor(R.color.cj_pay_color_transparent));
        firstRowText = rootView.findViewById(R.id.cj_pay_card_detail_first_row_content);
        secondRowText = rootView.findViewById(R.id.cj_pay_card_detail_second_row_content);
        dividerView = rootView.findViewById(R.id.cj_pay_card_detail_header_divider);

        //埋点
        if (getActivity() != null) {
            // Sends a view event for the detail page each time views are initialised, without card
            // fields because no card has been loaded yet.
            Map<String, String> paramsMap = PayCommonUtils.getAnalyticsParams(getActivity());
            if (CashierManager.getInstance().observer != null) {
                CashierManager.getInstance().observer
                        .onEvent("wallet_bcard_manage_clickdetail", paramsMap);
            }
        }
    }

    public final void bindListeners(View rootView) {
        // Back delegates to the activity's own back handling, so this fragment does no cleanup of
        // its own here.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // The action sheet is built lazily on the first valid click and reused afterwards; every
        // valid click also logs an event carrying the card status when a card is loaded.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DisplayUtils.isClickValid()) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (moreDialog == null) {
                        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.cj_pay_dialog_more, null);
                        unbindText = dialogView.findViewById(R.id.cj_pay_dialog_more_unbind_text);
                        // Unbind starts the password flow first and then closes the sheet;
                        // `startUnbind` may return early, and the sheet is still dismissed.
                        unbindText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startUnbind();
                                if (moreDialog != null) {
                                    moreDialog.dismiss();
                                }
                            }
                        });

                        problemText = dialogView.findViewById(R.id.cj_pay_dialog_more_problem_text);
                        problemText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //埋点
                                if (getActivity() != null) {
                                    // The FAQ is opened through `IPMBaseActivity`, so this
                                    // fragment must be hosted by an activity of that type.
                                    if (getActivity() != null && cardInfo != null) {
                                        Map<String, String> paramsMap =
                                                PayCommonUtils.getAnalyticsParams(getActivity());
                                        paramsMap.put("card_status", String.valueOf(cardInfo.cardStatus));
                                        if (CashierManager.getInstance().observer != null) {
                                            CashierManager.getInstance().observer
                                                    .onEvent("wallet_bcard_manage_detail_comproblem",
                                                            paramsMap);
                                        }
                                    }

                                    ((IPMBaseActivity) getActivity()).openWalletFaq();
                                }
                                if (moreDialog != null) {
                                    moreDialog.dismiss();
                                }
                            }
                        });

                        cancelText = dialogView.findViewById(R.id.cj_pay_dialog_more_cancel_text);
                        cancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //埋点
                                if (getActivity() != null && cardInfo != null) {
                                    Map<String, String> paramsMap =
                                            PayCommonUtils.getAnalyticsParams(getActivity());
                                    paramsMap.put("card_status", String.valueOf(cardInfo.cardStatus));
                                    if (CashierManager.getInstance().observer != null) {
                                        CashierManager.getInstance().observer
                                                .onEvent("wallet_bcard_manage_detail_cannel", paramsMap);
                                    }
                                }
                                if (moreDialog != null) {
                                    moreDialog.dismiss();
                                }
                            }
                        });

                        // The sheet is built non-cancelable but cancels on an outside touch; its
                        // cancel listener does nothing.
                        moreDialog =
                                new CJPayDialog.CJPayDialogBuilder(getActivity(), R.style.CJPayUnbindBankCardDialogStyle)
                                        .setContentView(dialogView).setCancelable(false).setCanceledOnTouchOutside(true)
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                            }
                                        }).build();
                        // The content view is stretched to the full screen width and the window is
                        // pinned to the bottom edge with zero offsets, so it appears as a bottom
                        // sheet.
                        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
                        layoutParams.width = DisplayUtils.getScreenWidth(getActivity());
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        dialogView.setLayoutParams(layoutParams);
                        Window window = moreDialog.getWindow();
                        WindowManager.LayoutParams wl = window.getAttributes();
                        wl.x = 0;
                        wl.y = 0;
                        wl.gravity = Gravity.BOTTOM;
                        window.setAttributes(wl);
                        window.setWindowAnimations(R.style.CJPayUnbindBankCardDialogAnimStyle);
                        // Returning true consumes the first Back key event (repeat count 0), so
                        // that press does not close the sheet; other keys and repeated events are
                        // passed on.
                        moreDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    return true;
                                } else {
                                    //其他返回键方式
                                    return false;
                                }
                            }
                        });
                    }
                    // Guards against showing an already visible dialog a second time when the
                    // button is tapped again.
                    if (!moreDialog.isShowing()) {
                        moreDialog.show();
                    }

                    //埋点
                    if (getActivity() != null && cardInfo != null) {
                        Map<String, String> paramsMap =
                                PayCommonUtils.getAnalyticsParams(getActivity());
                        paramsMap.put("card_status", String.valueOf(cardInfo.cardStatus));
                        if (CashierManager.getInstance().observer != null) {
                            CashierManager.getInstance().observer
                                    .onEvent("wallet_bcard_manage_detail_more", paramsMap);
                        }
                    }
                }
            }
        });
    }

    /**
     * Lazily created action sheet; cleared in `onDestroyView` so the next click builds a fresh
     * one.
     */
    public CJPayDialog moreDialog;
    TextView unbindText;
    TextView problemText;
    TextView cancelText;

    /**
     * Loading and the impression event both happen in `refreshDetail`; the bottom container and
     * saved state are not used.
     */
    public final void initData(View bottomContainer, Bundle savedInstanceState) {
        refreshDetail();
    }

    @Override
    public final void setLoading(boolean isVisible) {
        userVisible = isVisible;
        if (getActivity() != null) {
            ((IPMBaseActivity) getActivity()).showLoading(isVisible);
        }
    }

    @Override
    public final void setProgressVisible(boolean needAnim, final boolean isVisible) {
        if (getActivity() != null) {
            if (needAnim) {
                cardLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        DisplayUtils.animateView(cardLayout, isVisible, getActivity(),
                                PayCommonUtils.createEmptyCallback(isVisible, getActivity()));
                    }
                });
            } else {
                if (isVisible) {
                    cardLayout.setVisibility(View.VISIBLE);
                } else {
                    cardLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final boolean isLoading() {
        return this.userVisible;
    }

    @Override
    public final void onDestroyView() {
        // Dismissing here keeps the dialog from outliving the view it was built for, and clearing
        // the field makes the next view build its own.
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Reads both string params fresh on every call; an empty card string or invalid JSON is
     * silently ignored and leaves the views as they were.
     */
    private void loadCardParams(boolean isFromSuc) {
        forgetPwdUrl = getStringParam("TTCJPayKeyForgetPwdH5UrlParams");

        String bankCardListString = getStringParam("TTCJPayKeyBankCardParams");
        if (!TextUtils.isEmpty(bankCardListString)) {
            try {
                JSONObject bankCardListJSON = new JSONObject(bankCardListString);
                cardInfo = PayResponseParser.parseBankCard(bankCardListJSON);
                if (cardInfo != null) {
                    bindCardInfo(cardInfo);
                    // The card area is shown without animation only after a non-null card has been
                    // bound, so a parse result of null keeps it hidden.
                    setProgressVisible(false, true);
                }
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads whenever the fragment becomes visible again so changes in the params are picked
        // up, but unlike `refreshDetail` sends no impression event.
        if (!hidden) {
            loadCardParams(false);
        }
    }

    /**
     * Loads the card, then logs an impression with its status and a `bank_name` built by joining
     * `frontBankCodeName` and `cardTypeName`; no event is sent if no card is available.
     */
    public final void refreshDetail() {
        loadCardParams(false);
        if (getActivity() != null && cardInfo != null) {
            Map<String, String> paramsMap = PayCommonUtils.getAnalyticsParams(getActivity());
            paramsMap.put("card_status", String.valueOf(cardInfo.cardStatus));
            paramsMap.put("bank_name", cardInfo.frontBankCodeName + cardInfo.cardTypeName);
            if (CashierManager.getInstance().observer != null) {
                CashierManager.getInstance().observer.onEvent("wallet_bcard_manage_detail_imp", paramsMap);
            }
        }
    }

    /**
     * Fills the card row by reusing the list adapter's binding on the matching views inside the
     * detail container, then decides which detail rows are visible.
     */
    private void bindCardInfo(BankCardInfo2 cardInfo) {
        if (cardInfo == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // The holder is wired by hand to the views inside the detail container so
        // `BankCardListAdapter.bindViewHolder` can fill them the same way it fills list rows.
        BankCardListAdapter.CardViewHolder holder = new BankCardListAdapter.CardViewHolder();
        holder.root = detailContainer.findViewById(R.id.cj_pay_card_item_container);
        holder.logo = detailContainer.findViewById(R.id.cj_pay_bank_card_item_bank_img);
        holder.title = detailContainer.findViewById(R.id.cj_pay_bank_card_item_bank_content);
        holder.arrow = detailContainer.findViewById(R.id.cj_pay_bank_card_item_status_img);
        holder.subtitle = detailContainer.findViewById(R.id.cj_pay_bank_card_item_status_content);
        holder.cardNumber = detailContainer.findViewById(R.id.cj_pay_bank_card_item_bank_card_tail);
        holder.maskView = detailContainer.findViewById(R.id.cj_pay_card_divider_line_view);
        BankCardListAdapter.bindViewHolder(holder, cardInfo, getActivity(), false);

        // A frozen card hides both limit rows and shows the risk notice; otherwise each limit row
        // appears only for a positive value.
        if (!cardInfo.isFreezeCard) {
            if (cardInfo.perpayLimit > 0) {
                firstRowText.setText(getString(R.string.cj_pay_addbank_daily_singleNum_limit) + cardInfo.perpayLimit);
                firstRowLayout.setVisibility(View.VISIBLE);
            } else {
                firstRowLayout.setVisibility(View.GONE);
            }
            if (cardInfo.perdayLimit > 0) {
                // The second row shows `perdayLimit` using the same label resource as the first
                // row.
                secondRowText.setText(getString(R.string.cj_pay_addbank_daily_singleNum_limit) + cardInfo.perdayLimit);
                secondRowLayout.setVisibility(View.VISIBLE);
            } else {
                secondRowLayout.setVisibility(View.GONE);
            }

            statusLayout.setVisibility(View.GONE);
        } else {
            firstRowLayout.setVisibility(View.GONE);
            secondRowLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
        }
        // The divider appears when any row below it is visible. Example: not frozen, `perpayLimit`
        // 0 and `perdayLimit` 5000 leaves only the second row and the divider showing.
        if (firstRowLayout.getVisibility() == View.VISIBLE || secondRowLayout.getVisibility() == View.VISIBLE
                || statusLayout.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the action sheet and the link in the risk notice. Returns early if
     * `DisplayUtils.isClickValid` reports false, if detached from an activity, or if there is no
     * card number. Otherwise it logs an event, opens the password screen for the card, and then
     * sends the finish broadcasts.
     */
    public final void startUnbind() {
        if (!DisplayUtils.isClickValid()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.cardNo)) {
            return;
        }
        if (getActivity() != null && cardInfo != null) {
            Map<String, String> paramsMap =
                    PayCommonUtils.getAnalyticsParams(getActivity());
            paramsMap.put("card_status", String.valueOf(cardInfo.cardStatus));
            if (CashierManager.getInstance().observer != null) {
                CashierManager.getInstance().observer
                        .onEvent("wallet_bcard_manage_detail_unbind", paramsMap);
            }
        }
        // The password screen receives the execute type, the card number and, when present, the
        // forget-password URL as extras.
        Intent intent = new Intent(getActivity(), PasswordComponentActivity.class);
        intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", 4);// 解绑卡密码验证type为4
        if (!TextUtils.isEmpty(forgetPwdUrl)) {
            intent.putExtra("TTCJPayKeyForgetPwdH5UrlParams", forgetPwdUrl);
        }
        intent.putExtra("TTCJPayKeyCardNoParams", cardInfo.cardNo);
        Activity activity = getActivity();
        // The intent is passed to `IntentHook` just before the activity is started.
        IntentHook.onStartActivity(intent);
        activity.startActivity(intent);
        // The finish broadcasts are sent right after the password screen is launched.
        if (getActivity() instanceof Activity) {
            PayCommonUtils.sendFinishBroadcasts(getActivity());
        }
    }

    /**
     * Styles the unbind wording in the risk notice as a link and routes taps on it to
     * `startUnbind`.
     */
    final class UnbindSpan extends ClickableSpan {
        /**
         * Holds the link text taken from the notice when the span is created; `onClick` does not
         * use it.
         */
        private String cardTail;

        public UnbindSpan(String cardTail) {
            this.cardTail = cardTail;
        }

        @Override
        public void onClick(View widget) {
            startUnbind();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#2a90d7"));
            ds.setUnderlineText(false);
        }
    }
}
