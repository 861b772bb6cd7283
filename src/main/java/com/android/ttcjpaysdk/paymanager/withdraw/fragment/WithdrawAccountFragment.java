/*
 * Drives a screen where the user enters an account name and an account number to withdraw to, in
 * one of two modes chosen by accountType: 0 takes a phone number or email address, 1 takes a
 * spaced digit string. initViews wires each input to the watcher and listener classes of this
 * package; these write accountName and accountNumber back here and call refreshSubmitState,
 * reportInputEvent and dismissEmailPopup. bindListeners must run after initViews, since it uses
 * the views found there. Submit sends the account at once or first opens the agreement page, whose
 * OK result triggers submitAccount. handleSubmitResponse then maps the server's answer to a
 * finish, a dialog, a broadcast or a toast.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierConstants;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.AccountInfo;
import com.android.ttcjpaysdk.model.UserAgreement;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.paymanager.bindcard.cardinput.CardInputHolder;
import com.android.ttcjpaysdk.paymanager.tracking.InputWatchers;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawAccountParams;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawAccountRequest;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawBaseActivity;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.WithdrawHelper;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.GradientBackgroundDrawable;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class WithdrawAccountFragment extends BaseFragment2 {
    /**
     * Mode selector; initViews reads it from the fragment parameters with 0 as the default, and
     * the branches in this class test for 0 and 1.
     */
    public int accountType;
    /**
     * Handle to the in-flight submit request, kept so onDestroyView can cancel it.
     */
    private RequestHandle requestCall;
    private ImageView backButton;
    public RelativeLayout contentLayout;
    public TTCJPayTextLoadingView loadingView;
    private TextView titleText;
    private TextView subtitleText;
    public LinearLayout inputContainer;
    public CardInputHolder accountNameInput;
    public CardInputHolder cardNumberInput;
    public FrameLayout toggleContainer;
    public ImageView toggleIcon;
    public TextView hintText;
    private TextView toggleText;
    private TextView faqButton;
    private TextView submitButton;
    /**
     * Custom keyboard shared by both CardInputHolder instances through their KeyboardHelper;
     * bindListeners routes its input into the account field.
     */
    TTCJPayKeyboardView keyboardView;
    public String accountName;
    /**
     * Holds the text without spaces in mode 1 (SpacedNumberWatcher) and the raw text in mode 0
     * (AccountNumberWatcher).
     */
    public String accountNumber;
    /**
     * Pixels between the bottom of the visible window frame and the screen bottom, recomputed on
     * each global layout; ScrollToEmailRunnable subtracts it to find the room left for
     * suggestions.
     */
    public int keyboardOffset;
    /**
     * Makes reportInputEvent send its event at most once per fragment instance.
     */
    private boolean eventReported;
    /**
     * Replaced by a new instance each time ScrollToEmailRunnable finds enough room;
     * dismissEmailPopup hides whichever instance is current.
     */
    public EmailSuggestionPopup emailPopup;
    /**
     * Created lazily by ShowDialogClickListener and dismissed in onDestroyView.
     */
    public CJPayDialog dialog;

    /**
     * Turns an existing layout inside the root view into a suggestion list. It sizes and styles
     * the layout, fills a ListView with the typed prefix joined to six fixed domain suffixes, and
     * copies a tapped entry into the account field.
     */
    public final class EmailSuggestionPopup {
        private ListView suggestionList;
        /**
         * Holds the text passed in, which prefixes every suggestion.
         */
        private String domain;
        LinearLayout popupLayout;
        public int popupWidth;
        private int popupHeight;
        public List<String> suggestions;
        public Context context;

        public EmailSuggestionPopup(Context context, View rootView, int width, int height, String domain) {
            this.context = context;
            this.popupWidth = width;
            this.popupHeight = height;
            this.domain = domain;
            this.popupLayout = (LinearLayout) rootView.findViewById(2131175542);
            // The cast requires the layout's parent to be a RelativeLayout; width and height are
            // applied by changing its existing LayoutParams.
            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) this.popupLayout.getLayoutParams();
            layoutParams.width = this.popupWidth;
            layoutParams.height = this.popupHeight;
            GradientBackgroundDrawable.setBackgroundShadow(this.popupLayout, Color.parseColor("#ffffff"), DisplayUtils.dipToPx(WithdrawAccountFragment.this.getActivity(), 4.0F), Color.parseColor("#4cdedede"), DisplayUtils.dipToPx(WithdrawAccountFragment.this.getActivity(), 4.0F), 0, 0);
            this.popupLayout.setVisibility(View.VISIBLE);
            this.suggestionList = (ListView) this.popupLayout.findViewById(2131175541);
            // Example: with 'abc@' typed, each of the six entries is 'abc@' followed by one
            // suffix, in the order added.
            this.suggestions = new ArrayList();
            this.suggestions.add(this.domain + "163.com");
            this.suggestions.add(this.domain + "qq.com");
            this.suggestions.add(this.domain + "126.com");
            this.suggestions.add(this.domain + "sina.com");
            this.suggestions.add(this.domain + "hotmail.com");
            this.suggestions.add(this.domain + "gmail.com");
            this.suggestionList.setAdapter(new BaseAdapter() {
                public final String getSuggestion(int position) {
                    return EmailSuggestionPopup.this.suggestions.get(position);
                }

                public final int getCount() {
                    return EmailSuggestionPopup.this.suggestions.size();
                }

                public final Object getItem(int position) {
                    return this.getSuggestion(position);
                }

                public final long getItemId(int position) {
                    return (long) position;
                }

                // Reuses convertView when the list recycles a row and builds and styles a new
                // TextView only otherwise. Text, background and click listener are set on every
                // call, so a recycled row shows the current position.
                public final View getView(final int position, View convertView, ViewGroup parent) {
                    TextView itemView;
                    if (convertView == null) {
                        TextView newView = new TextView(EmailSuggestionPopup.this.context);
                        newView.setTextColor(Color.parseColor("#222222"));
                        newView.setTextSize(14.0F);
                        newView.setGravity(Gravity.CENTER_VERTICAL);
                        newView.setPadding(DisplayUtils.dipToPx(EmailSuggestionPopup.this.context, 20.0F), DisplayUtils.dipToPx(EmailSuggestionPopup.this.context, 10.0F), DisplayUtils.dipToPx(EmailSuggestionPopup.this.context, 20.0F), DisplayUtils.dipToPx(EmailSuggestionPopup.this.context, 10.0F));
                        newView.setSingleLine(true);
                        newView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        // Subtracting 40 dp matches the 20 dp left and right padding, so long
                        // entries are ellipsized in the middle within the popup width.
                        newView.setMaxWidth(EmailSuggestionPopup.this.popupWidth - DisplayUtils.dipToPx(EmailSuggestionPopup.this.context, 40.0F));
                        itemView = newView;
                    } else {
                        itemView = (TextView) convertView;
                    }

                    // Highlight the domain part after the '@'
                    String[] parts = this.getSuggestion(position).split("@");
                    if (parts != null && parts.length > 0) {
                        int prefixLength = parts[0].length();
                        SpannableString text = new SpannableString(this.getSuggestion(position));
                        if (text.length() > 0) {
                            text.setSpan(new ForegroundColorSpan(Color.parseColor("#f85959")), prefixLength, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            itemView.setText(text);
                        }
                    }

                    itemView.setBackgroundResource(2130843410);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            // setText fires AccountNumberWatcher again; the chosen entry no longer
                            // ends in '@', so that watcher also dismisses the popup, and as a
                            // valid email it clears the field error.
                            WithdrawAccountFragment.this.cardNumberInput.cardEditText.setText(getSuggestion(position));
                            WithdrawAccountFragment.this.cardNumberInput.cardEditText.setSelection(getSuggestion(position).length());
                            hidePopup();
                        }
                    });
                    return itemView;
                }
            });
        }

        /**
         * Only hides the layout; the list keeps its adapter, and the next popup instance sets a
         * fresh one.
         */
        public final void hidePopup() {
            if (this.popupLayout != null) {
                this.popupLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the views, applies the mode's titles and sets up both inputs, then computes the first
     * submit state and sends the page impression event. The content stays hidden until
     * setProgressVisible or showContent shows it.
     */
    public final void initViews(View view) {
        this.accountType = this.getIntParam("TTCJPayKeyWithdrawFastArrivalTypeParams", 0);
        this.contentLayout = (RelativeLayout) view.findViewById(2131175663);
        this.contentLayout.setVisibility(View.GONE);
        this.backButton = (ImageView) view.findViewById(2131175441);
        this.loadingView = (TTCJPayTextLoadingView) view.findViewById(2131175540);
        this.titleText = (TextView) view.findViewById(2131175626);
        this.subtitleText = (TextView) view.findViewById(2131175627);
        this.inputContainer = (LinearLayout) view.findViewById(2131175428);
        this.toggleContainer = (FrameLayout) view.findViewById(2131175555);
        this.toggleIcon = (ImageView) view.findViewById(2131175468);
        this.hintText = (TextView) view.findViewById(2131175469);
        this.toggleText = (TextView) view.findViewById(2131175471);
        // The toggle's state lives in this tag as an Integer; refreshSubmitState, the toggle click
        // and the submit click all cast it, so it must be set before any of them run.
        this.toggleIcon.setTag(0);
        this.faqButton = (TextView) view.findViewById(2131175470);
        this.submitButton = (TextView) view.findViewById(2131175550);
        this.keyboardView = (TTCJPayKeyboardView) view.findViewById(2131175527);
        if (this.accountType == 0) {
            this.titleText.setText(this.getActivity().getResources().getString(2131569713));
            this.subtitleText.setText(this.getActivity().getResources().getString(2131569731));
        } else if (this.accountType == 1) {
            this.titleText.setText(this.getActivity().getResources().getString(2131569717));
            this.subtitleText.setText(this.getActivity().getResources().getString(2131569734));
        }

        if (view != null) {
            // Each holder is created only when still null, so a second call to initViews reuses
            // the same holder and field.
            if (this.accountNameInput == null) {
                this.accountNameInput = new CardInputHolder(view.findViewById(2131175523), new KeyboardHelper(false, this.keyboardView));
            }

            this.accountNameInput.setCardInfo(new CardInputHolder.CardInputInfo(this.getActivity().getResources().getString(2131569729), this.getActivity().getResources().getString(2131569712)));
            this.accountNameInput.validator = InputWatchers.createFormatValidator();
            this.accountNameInput.cardEditText.addTextChangedListener(new AccountNameWatcher(this));
            this.accountNameInput.cardEditText.setOnPasteListener(new PasteCheckListener(this));
            this.accountNameInput.focusListener = new NameFocusListener(this);
        }

        if (view != null) {
            // Mode 0 takes free text for a phone number or email, checked by isAccountValid, with
            // email suggestions while typing and an error shown when focus leaves.
            if (this.accountType == 0) {
                if (this.cardNumberInput == null) {
                    this.cardNumberInput = new CardInputHolder(view.findViewById(2131175524), new KeyboardHelper(false, this.keyboardView));
                }

                this.cardNumberInput.setCardInfo(new CardInputHolder.CardInputInfo(this.getActivity().getResources().getString(2131569730), this.getActivity().getResources().getString(2131569720)));
                this.cardNumberInput.setActionListener(new ShowDialogClickListener(this));
                TTCJPayPasteAwareEditText accountEditText = this.cardNumberInput.cardEditText;
                // TYPE_CLASS_TEXT allows the letters needed for an email address.
                accountEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                accountEditText.addTextChangedListener(new AccountNumberWatcher(this));
                this.cardNumberInput.focusListener = new NumberFocusListener(this);
            } else if (this.accountType == 1) {
                // Mode 1 differs from mode 0 in the KeyboardHelper flag and takes phone-style
                // input capped at 26 characters including separators.
                if (this.cardNumberInput == null) {
                    this.cardNumberInput = new CardInputHolder(view.findViewById(2131175524), new KeyboardHelper(true, this.keyboardView));
                }

                this.cardNumberInput.validator = InputWatchers.createDigitsValidator();
                this.cardNumberInput.setCardInfo(new CardInputHolder.CardInputInfo(this.getActivity().getResources().getString(2131569733), this.getActivity().getResources().getString(2131569725)));
                TTCJPayPasteAwareEditText cardEditText = this.cardNumberInput.cardEditText;
                cardEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                // 26 equals 21 digits plus one separator at each of the five indices 4, 8, 12, 16
                // and 20 given to SpacedNumberWatcher, matching the 21-digit upper bound in
                // refreshSubmitState.
                cardEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
                cardEditText.setOnPasteListener(new CardPasteListener(this, cardEditText));
                cardEditText.addTextChangedListener(new SpacedNumberWatcher(this, cardEditText, 26, Arrays.asList(4, 8, 12, 16, 20)));
            }
        }

        // Runs before any text is entered, so the button starts with the style for incomplete
        // input (the false branch).
        this.refreshSubmitState();
        if (this.getActivity() != null) {
            // The impression event needs CashierManager.pendingResponse; without it initViews ends
            // here.
            if (CashierManager.pendingResponse == null) {
                return;
            }

            Map params = WithdrawHelper.getCashierParams(this.getActivity(), null);
            if (CashierManager.getInstance().observer != null) {
                String event;
                if (this.accountType == 0) {
                    event = "wallet_add_zhifubao_payment_page_imp";
                } else {
                    event = "wallet_add_quick_payment_page_imp";
                }

                CashierManager.getInstance().observer.onEvent(event, params);
            }
        }
    }


    @Override
    public final void initData(View view, Bundle savedInstanceState) {
    }

    /**
     * Recomputes the submit button's text and style from accountName, accountNumber and
     * accountType. It is called after edits, focus loss, toggle changes and the end of a request.
     */
    public final void refreshSubmitState() {
        if (this.getActivity() != null) {
            // initViews assigns submitButton after setting the toggle tag, so a non-null button
            // also means the tag is present for the cast below.
            if (this.submitButton == null) {
                return;
            }

            if ((Integer) this.toggleIcon.getTag() == 0 && !TextUtils.isEmpty(this.accountName) && TextUtils.isEmpty(this.accountNumber)) {
            }

            this.submitButton.setText(this.getActivity().getResources().getString(2131569502));
            boolean numberValid;
            // Mode 1 accepts an empty number here and otherwise needs 14 to 21 characters.
            // Example: 13 digits fails and 16 digits passes; the empty case is still caught by the
            // non-empty check below.
            if (this.accountType == 1) {
                numberValid = true;
                if (!TextUtils.isEmpty(this.accountNumber) && (this.accountNumber.length() < 14 || this.accountNumber.length() > 21)) {
                    numberValid = false;
                }
            } else {
                numberValid = this.isAccountValid();
            }

            // The true style needs both fields non-empty and the number valid for its mode.
            if (!TextUtils.isEmpty(this.accountName) && !TextUtils.isEmpty(this.accountNumber) && numberValid) {
                DisplayUtils.applyButtonStyle(this.submitButton, true, true, 5);
            } else {
                DisplayUtils.applyButtonStyle(this.submitButton, false, true, 5);
            }
        }
    }

    /**
     * True when accountNumber passes either the phone pattern or the email check; only mode 0 uses
     * it, while mode 1 uses the length rule in refreshSubmitState.
     */
    public final boolean isAccountValid() {
        return isValidPhone(this.accountNumber) || isValidEmail(this.accountNumber);
    }

    /**
     * Matches the whole string: 11 digits, the first '1' and the second one of 3, 5, 7 or 8.
     * Example: '13812345678' passes; '12812345678' and '1381234567' fail.
     */
    private static  boolean isValidPhone(String number) {
        if (TextUtils.isEmpty(number)) return false;
        return number.matches("[1][3578]\\d{9}");
    }
    private static boolean isValidEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            if (!email.contains("@")) {
                return false;
            }

            String[] parts = email.split("@");
            if (parts != null && parts.length > 1) {
                if (TextUtils.isEmpty(parts[0])) {
                    return false;
                }

                if (!TextUtils.isEmpty(parts[parts.length - 1])) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds the account request from the pending cashier response and the two inputs, posts it to
     * the gateway and shows loading; both network outcomes go to handleSubmitResponse. Does
     * nothing if either input is empty or there is no pending response.
     */
    public final void submitAccount() {
        if (!TextUtils.isEmpty(this.accountNumber) && !TextUtils.isEmpty(this.accountName)) {
            if (CashierManager.pendingResponse == null) {
                return;
            }

            WithdrawAccountRequest request = new WithdrawAccountRequest();
            // merchantId and uid come from CashierManager.pendingResponse, which the check above
            // requires to be present.
            request.merchantId = CashierManager.pendingResponse.merchantInfo.merchantId;
            request.riskInfo = PayCommonUtils.buildPayerInfo(this.getActivity(), false);
            request.accountInfo = new AccountInfo();
            request.uid = CashierManager.pendingResponse.userInfo.uid;
            // The account type string sent depends on the mode; any other accountType leaves it
            // unset.
            if (this.accountType == 0) {
                request.accountInfo.account_type = "alipay";
            } else if (this.accountType == 1) {
                request.accountInfo.account_type = "quickwithdraw";
            }

            request.accountInfo.account = this.accountNumber;
            request.accountInfo.account_name = this.accountName;
            // The handle is stored so onDestroyView can cancel the request if the view goes away
            // before it completes.
            this.requestCall = NetworkClient2.post(PayCommonUtils.getGatewayUrl(true), PayCommonUtils.buildRequestParams("tp.cashdesk.with_draw_set_account_info", request.toJsonString(), CashierManager.pendingResponse == null ? null : CashierManager.pendingResponse.merchantInfo.appId), PayCommonUtils.buildRequestHeaders(PayCommonUtils.getGatewayUrl(true), "tp.cashdesk.with_draw_set_account_info"), new NetworkCallback() {
                @Override
                public final void onSuccess(JSONObject response) {
                    WithdrawAccountFragment.this.handleSubmitResponse(response);
                }

                @Override
                public final void onFailure(JSONObject response) {
                    WithdrawAccountFragment.this.handleSubmitResponse(response);
                }
            });
            // Loading is started on both the activity and the fragment's loading view, and
            // handleSubmitResponse stops both.
            if (this.getActivity() != null) {
                ((WithdrawBaseActivity) this.getActivity()).setLoadingState(true);
            }

            if (this.loadingView != null) {
                this.loadingView.startLoading();
            }
        }
    }

    /**
     * Handles success and failure alike. A top-level error_code means failure with a toast; a
     * response object is parsed and acted on by its code on the UI thread; any other shape only
     * reports failure. The activity's loading state is cleared at the end whenever an activity is
     * present.
     */
    public final void handleSubmitResponse(final JSONObject response) {
        if (this.getActivity() == null) {
            return;
        }

        // Posted with runOnUiThread so the loading stop and submit-state refresh run on the main
        // thread, whichever thread delivered the callback.
        this.getActivity().runOnUiThread(new Runnable() {
            public final void run() {
                if (loadingView != null) {
                    loadingView.stopLoading();
                }

                refreshSubmitState();
            }
        });
        if (response.has("error_code")) {
            if (this.getActivity() != null) {
                this.reportResult("0");
                DisplayUtils.showToast(this.getActivity(), this.getActivity().getResources().getString(2131569594), 1);
            }
        } else if (response.has("response")) {
            JSONObject responseJson = response.optJSONObject("response");
            if (responseJson != null) {
                final WithdrawAccountParams result;
                if (responseJson == null) {
                    result = null;
                } else {
                    WithdrawAccountParams parsed = new WithdrawAccountParams();
                    // The server's code is kept in merchantId and its msg in tradeNo, and the
                    // checks below read them from there.
                    parsed.merchantId = responseJson.optString("code");
                    parsed.tradeNo = responseJson.optString("msg");
                    JSONObject buttonInfo;
                    // button_info, when present, fills the fields that the confirm dialog uses; a
                    // buttonStatus of '1' selects that path below.
                    if ((buttonInfo = responseJson.optJSONObject("button_info")) != null) {
                        parsed.accountInfo.pageDesc = buttonInfo.optString("page_desc");
                        parsed.accountInfo.buttonDesc = buttonInfo.optString("button_desc");
                        parsed.accountInfo.buttonType = buttonInfo.optString("button_type");
                        parsed.accountInfo.action = buttonInfo.optInt("action");
                        parsed.accountInfo.leftButtonDesc = buttonInfo.optString("left_button_desc");
                        parsed.accountInfo.leftButtonAction = buttonInfo.optInt("left_button_action");
                        parsed.accountInfo.rightButtonDesc = buttonInfo.optString("right_button_desc");
                        parsed.accountInfo.rightButtonAction = buttonInfo.optInt("right_button_action");
                        parsed.accountInfo.buttonStatus = buttonInfo.optString("button_status");
                        parsed.accountInfo.findPwdUrl = buttonInfo.optString("find_pwd_url");
                    }

                    result = parsed;
                }
                this.getActivity().runOnUiThread(new Runnable() {
                    public final void run() {
                        // CD0000 reports success and broadcasts a data query with is_show_loading
                        // set. After 500 ms it finishes the activity with closeToHome set, unless
                        // the activity is already finishing.
                        if ("CD0000".equals(result.merchantId)) {
                            if (WithdrawAccountFragment.this.getActivity() != null) {
                                WithdrawAccountFragment.this.reportResult("1");
                                ((WithdrawBaseActivity) WithdrawAccountFragment.this.getActivity()).setLoadingState(false);
                                Intent queryIntent = new Intent("com.android.ttcjpaysdk.withdraw.start.query.data.action");
                                queryIntent.putExtra("is_show_loading", true);
                                LocalBroadcastManager.getInstance(WithdrawAccountFragment.this.getActivity()).sendBroadcast(queryIntent);
                                if (contentLayout != null) {
                                    // The delayed finish is posted on contentLayout, so it is
                                    // skipped when that view is null.
                                    contentLayout.postDelayed(new Runnable() {
                                        public final void run() {
                                            if (getActivity() != null && getActivity() instanceof WithdrawBaseActivity) {
                                                WithdrawBaseActivity activity = (WithdrawBaseActivity) getActivity();
                                                if (!activity.isFinishing()) {
                                                    activity.closeToHome = true;
                                                    activity.finish();
                                                }

                                            }
                                        }
                                    }, 500L);
                                }

                                return;
                            }
                        } else {
                            // For any other code, a buttonStatus of '1' comes first and shows the
                            // confirm dialog. Otherwise CD0001 sets pay result code 108, calls the
                            // pay callback and sends the finish broadcasts. Otherwise a non-empty
                            // msg is shown as a toast.
                            WithdrawAccountFragment.this.reportResult("0");
                            if (result.accountInfo != null && "1".equals(result.accountInfo.buttonStatus)) {
                                if (WithdrawAccountFragment.this.getActivity() != null) {
                                    ((WithdrawBaseActivity) WithdrawAccountFragment.this.getActivity()).setLoadingState(false);
                                    ((WithdrawBaseActivity) WithdrawAccountFragment.this.getActivity()).showConfirmDialog(result.accountInfo);
                                }

                                return;
                            }

                            if ("CD0001".equals(result.merchantId)) {
                                if (CashierManager.getInstance() != null) {
                                    CashierManager.getInstance().setPayResultCode(108).callPayCallback();
                                }

                                PayCommonUtils.sendFinishBroadcasts(WithdrawAccountFragment.this.getActivity());
                                return;
                            }

                            if (!TextUtils.isEmpty(result.tradeNo)) {
                                DisplayUtils.showToast(WithdrawAccountFragment.this.context, result.tradeNo, 1);
                            }
                        }

                    }
                });
            } else {
                this.reportResult("0");
            }
        } else {
            this.reportResult("0");
        }

        // Runs on the calling thread after the UI runnables are queued, for every response shape.
        if (this.getActivity() != null) {
            ((WithdrawBaseActivity) this.getActivity()).setLoadingState(false);
        }
    }

    public final int getLayoutId() {
        return 2131692714;
    }

    /**
     * Attaches click, keyboard and layout listeners; must run after initViews, which assigns every
     * view used here.
     */
    public final void bindListeners(View view) {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (getActivity() != null) {
                    KeyboardHelper.hideSoftInput(context);
                    getActivity().onBackPressed();
                }
            }
        });
        this.toggleContainer.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Flips the tag between 0 and 1. State 1 shows hintText and lets submit send the
                // request directly; state 0 hides it and sends submit through openFaq(false).
                if ((Integer) WithdrawAccountFragment.this.toggleIcon.getTag() == 1) {
                    WithdrawAccountFragment.this.toggleIcon.setTag(0);
                    WithdrawAccountFragment.this.hintText.setVisibility(View.GONE);
                    WithdrawAccountFragment.this.toggleIcon.setImageResource(2130843434);
                    refreshSubmitState();
                } else {
                    WithdrawAccountFragment.this.toggleIcon.setTag(1);
                    WithdrawAccountFragment.this.hintText.setVisibility(View.VISIBLE);
                    WithdrawAccountFragment.this.toggleIcon.setImageResource(2130843435);
                    refreshSubmitState();
                }
            }
        });
        this.toggleText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (WithdrawAccountFragment.this.toggleContainer != null) {
                    // performClick reuses the toggle logic, so both views flip the same state.
                    WithdrawAccountFragment.this.toggleContainer.performClick();
                }
            }
        });
        this.faqButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                WithdrawAccountFragment.this.openFaq(true);
            }
        });
        this.keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            public final void onDelete() {
            }

            // Replaces the account field's text with what the keyboard supplies, which also fires
            // that field's watchers.
            public final void onInput(String text) {
                WithdrawAccountFragment.this.cardNumberInput.cardEditText.setText(text);
            }
        });
        this.keyboardView.applyNormalStyle();
        this.keyboardView.setOnDoneListener(new TTCJPayKeyboardView.OnDoneListener() {
            public final void onDone() {
                cardNumberInput.cardEditText.clearFocus();
                KeyboardHelper.dismissKeyboardView(context, keyboardView);
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (getActivity() == null) {
                    return;
                }

                // Mode 0 stops an invalid phone or email with a toast before anything else.
                if (WithdrawAccountFragment.this.accountType == 0 && !WithdrawAccountFragment.this.isAccountValid()) {
                    DisplayUtils.showToast(getActivity(), getActivity().getResources().getString(2131569735));
                    return;
                }

                if (getActivity() != null) {
                    if (accountNameInput != null && accountNameInput.cardEditText != null) {
                        KeyboardHelper.hideSoftInput(getActivity());
                    }
                    if (cardNumberInput != null && cardNumberInput.cardEditText != null) {
                        KeyboardHelper.hideSoftInput(getActivity());
                    }
                }

                // Tag 1 submits now. Tag 0 opens the agreement page, and its OK result reaches
                // onActivityResult, which sets the tag to 1 and submits.
                if ((Integer) WithdrawAccountFragment.this.toggleIcon.getTag() == 1) {
                    WithdrawAccountFragment.this.submitAccount();
                } else {
                    WithdrawAccountFragment.this.openFaq(false);
                }

            }
        });
        this.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                if (WithdrawAccountFragment.this.getActivity() != null) {
                    // The soft input mode is set before the visible frame is read, only when it
                    // differs: setting it relays the window out and calls this listener again.
                    if (WithdrawAccountFragment.this.getActivity().getWindow().getAttributes().softInputMode != 50) {
                        WithdrawAccountFragment.this.getActivity().getWindow().setSoftInputMode(50);
                    }
                    Rect visibleFrame = new Rect();
                    WithdrawAccountFragment.this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                    // The visible frame shrinks while the soft keyboard covers the window.
                    // Example: a 2400 px screen with a visible bottom of 1500 gives keyboardOffset
                    // 900.
                    WithdrawAccountFragment.this.keyboardOffset = DisplayUtils.getScreenHeight(WithdrawAccountFragment.this.getActivity()) - visibleFrame.bottom;
                }

            }
        });
    }

    /**
     * Opens WithdrawAgreementActivity with a single agreement, whose title is the same in both
     * modes and whose content_url differs by mode. Request code 1000 ties the result to
     * onActivityResult.
     */
    public final void openFaq(boolean fromFaqEntry) {
        if (this.getActivity() == null) {
            return;
        }

        UserAgreement agreement = new UserAgreement();
        if (this.accountType == 0) {
            agreement.title = this.getActivity().getResources().getString(2131569754);
            agreement.content_url = "https://withdraw.example/cashdesk_withdraw/faq?type=bindAlipay";
        } else if (this.accountType == 1) {
            agreement.title = this.getActivity().getResources().getString(2131569754);
            agreement.content_url = "https://withdraw.example/cashdesk_withdraw/faq?type=quickwithdraw";
        }

        ArrayList agreements;
        (agreements = new ArrayList()).add(agreement);
        // fromFaqEntry ^ true passes its negation, so the two flags derived from fromFaqEntry are
        // always opposite.
        this.startActivityForResult(WithdrawAgreementActivity.newIntent(this.getActivity(), 1, agreements, false, fromFaqEntry ^ true, true, fromFaqEntry, CashierConstants.OperationType.WITHDRAW), 1000);
        PayCommonUtils.applyFadeTransition(this.getActivity());
    }

    /**
     * With animate, the animation is posted to contentLayout and runs on a later main-loop turn;
     * without it, visibility changes at once and the status bar style is applied when showing.
     */
    @Override
    public final void setProgressVisible(final boolean animate, final boolean visible) {
        if (this.getActivity() != null) {
            if (animate) {
                this.contentLayout.post(new Runnable() {
                    public final void run() {
                        DisplayUtils.animateView(contentLayout, visible, getActivity(), PayCommonUtils.createEmptyCallback(visible, getActivity()));
                    }
                });
            } else if (visible) {
                DisplayUtils.setStatusBarStyle(-1, this.getActivity());
                this.contentLayout.setVisibility(View.VISIBLE);
            } else {
                this.contentLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Reveals the content that initViews hid, without animation.
     */
    public final void showContent() {
        this.setProgressVisible(false, true);
    }

    /**
     * Sends the save-click event for the current mode with result '1' for success or '0' for
     * failure; skipped when there is no activity, no pending response or no observer.
     */
    public final void reportResult(String result) {
        if (this.getActivity() != null) {
            if (CashierManager.pendingResponse == null) {
                return;
            }

            Map params = WithdrawHelper.getCashierParams(this.getActivity(), null);
            params.put("result", result);
            if (CashierManager.getInstance().observer != null) {
                String event;
                if (this.accountType == 0) {
                    event = "wallet_add_zhifubao_payment_page_save_click";
                } else {
                    event = "wallet_add_quick_payment_page_save_click";
                }

                CashierManager.getInstance().observer.onEvent(event, params);
            }
        }
    }

    /**
     * Sends the input event once per fragment. The flag is set only after the pendingResponse
     * check, so calls made while there is no pending response do not use up the single report.
     */
    public final void reportInputEvent() {
        if (this.getActivity() != null) {
            if (CashierManager.pendingResponse == null) {
                return;
            }

            if (this.eventReported) {
                return;
            }

            this.eventReported = true;
            Map params = WithdrawHelper.getCashierParams(this.getActivity(), null);
            if (CashierManager.getInstance().observer != null) {
                String event;
                if (this.accountType == 0) {
                    event = "wallet_add_zhifubao_payment_page_input";
                } else {
                    event = "wallet_add_quick_payment_page_input";
                }

                CashierManager.getInstance().observer.onEvent(event, params);
            }
        }
    }



    /**
     * Hides the current popup if one was ever built; before the first '@' is typed there is none.
     */
    public final void dismissEmailPopup() {
        if (this.emailPopup != null) {
            this.emailPopup.hidePopup();
        }
    }

    /**
     * Request 1000 with RESULT_OK (-1) comes back from the agreement page that openFaq opened. It
     * puts the toggle into state 1, as a toggle click would, and submits; any other result leaves
     * the toggle unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == -1) {
            this.toggleIcon.setTag(1);
            this.hintText.setVisibility(View.VISIBLE);
            this.toggleIcon.setImageResource(2130843435);
            this.refreshSubmitState();
            this.submitAccount();
        }

    }

    /**
     * Cancels the pending request and closes the dialog so neither outlives the view; the fields
     * still keep their references.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.requestCall != null) {
            this.requestCall.cancel();
        }

        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }

    /**
     * Public no-argument constructor, which the platform uses to recreate the fragment.
     */
    public WithdrawAccountFragment() {
    }
}
