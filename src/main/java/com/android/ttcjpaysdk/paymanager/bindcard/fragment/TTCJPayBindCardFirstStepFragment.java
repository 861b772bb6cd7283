/*
 * Runs the first step of adding a bank card: the user types or pastes a card number, the screen
 * looks up the card's bank and type, and it moves on to the ID-verification screen. Setup loads
 * the bind parameters and the supported-bank list. The text watcher then sends a fuzzy card-info
 * query once ten digits are present. The next button sends an exact query whose success handler
 * starts BindCardVerifyIDActivity. State shared between the callbacks and the views (hasCardInfo,
 * cardNumber, bankListInfo, nextEnabled) decides when the next button is enabled. Card-info
 * results are checked against bankListInfo, and any result that arrives while bankListInfo is null
 * is ignored.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.model.CampaignInfo;
import com.android.ttcjpaysdk.model.UserAgreement;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.cardinput.CardInputHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankCardResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankListResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker;
import com.android.ttcjpaysdk.paymanager.tracking.InputWatchers;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.AnimationUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.FormatTextWatcher;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a BindCardFirstStepActivity, because the back button and
 * setInputEnabled cast getActivity() to that type. Clicks on the root layout, the bank-list link
 * and the next button all go through onClick.
 */
public class TTCJPayBindCardFirstStepFragment extends TTCJPayV4BaseFragment implements View.OnClickListener {
    private UserInfo userInfo;
    private CampaignInfo activeInfo;
    private BindCardRequests requestHelper;
    /**
     * Mirrors the next button's enabled state and is written only through setNextEnabled; onClick
     * checks it before acting on the next button.
     */
    private boolean nextEnabled;
    /**
     * Makes the bin-info tracking event fire once per fragment, on the first successful card-info
     * response.
     */
    public boolean binInfoReported;
    /**
     * Makes the cardbin-verification event in showCardInfo fire once per fragment.
     */
    private boolean cardBinReported;

    private RelativeLayout rootLayout;
    public CJPayDialog errorDialog;
    private TTCJPayKeyboardView keyboardView;
    private RelativeLayout cardInputLayout;
    private TextView titleText;
    private TextView authStatusText;
    private TextView hintText;
    private ProgressBar loadingBar;
    private TextView supportBankListText;
    private TTCJPayCustomButton nextButton;

    /**
     * Set on the first text change so the input event is tracked only once.
     */
    public boolean hasInputChanged;
    /**
     * True once a card-info lookup matched a supported bank, or when a lookup was skipped because
     * the network was down. It is cleared whenever fewer than ten digits remain, and a fuzzy query
     * is sent only while it is false.
     */
    public boolean hasCardInfo;
    /**
     * Holds the field's text with all spaces removed, so the 10- and 14-digit thresholds count
     * digits only.
     */
    public String cardNumber;
    /**
     * Comes from the intent extra, and may be replaced by the addCardWithSource response. The next
     * button checks that its ulParamMap is non-empty before it sends the exact query.
     */
    public UnionPayResponse bindCardParams;
    public CardInputHolder cardInputHelper;
    public KeyboardHelper keyboardHelper;

    /**
     * Guards against sending a second bank-list request while one is in flight; both callbacks
     * clear it.
     */
    public boolean isBankListLoading;
    public BankListResponse bankListInfo;

    private String userName;
    public BankCardResponse cardInfoResponse;
    private String authStatus;

    /**
     * Agreements from the last matched card-info response, passed on to the verify-ID screen.
     */
    private ArrayList<UserAgreement> agreementList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_bind_card_first_step;
    }

    /**
     * Must run after initViews, because it writes to authStatusText, which initViews binds.
     */
    @Override
    public void initArguments() {
        requestHelper = new BindCardRequests();
        if (getActivity() != null && getActivity().getIntent() != null
                && getActivity().getIntent().hasExtra("param_ul_params")) {
            // The extra is read only when the intent has it; otherwise bindCardParams and userInfo
            // stay null and no banner text is set.
            bindCardParams = (UnionPayResponse) getSerializableArg("param_ul_params");
            if (bindCardParams != null) {
                userInfo = bindCardParams.ttcjPayUserInfo;
                // With no bind parameters, the code clears the stored order number and fetches
                // fresh parameters from addCardWithSource, but only while online.
                if (bindCardParams.ulParamMap == null || bindCardParams.ulParamMap.isEmpty()) {
                    CardFlowHelper.bizOrderNo = null;
                    if (DisplayUtils.isNetworkAvailable(getContext()) && requestHelper != null) {
                        requestHelper.addCardWithSource(getContext(), new NetworkCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // The response replaces bindCardParams, and the order number is
                                // copied into CardFlowHelper for later steps.
                                bindCardParams = new UnionPayResponse(response);
                                if (bindCardParams.ulParamMap != null) {
                                    CardFlowHelper.bizOrderNo = bindCardParams.ulParamMap.get("bizOrderNo");
                                }
                            }

                            @Override
                            public void onFailure(JSONObject response) {
                                // A failed response also replaces bindCardParams, so its
                                // ulParamMap decides whether the next button later shows the
                                // missing-parameters toast.
                                bindCardParams = new UnionPayResponse(response);
                            }
                        });
                    }
                    // Tracked whenever the fallback path is entered, even when offline and no
                    // request was sent.
                    EventTracker.trackEvent(getContext(), "wallet_bind_card_first_step_back_up", null);
                }
            }
        }

        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
            CashierManager.getInstance().setReturnUrl(userInfo.uid);
        }

        if (userInfo != null) {
            userName = userInfo.m_name;
            authStatus = userInfo.auth_status;
        }

        // An auth status of "1" shows the user's name in the banner. Any other non-empty value
        // shows the in-progress text, and an empty status leaves the banner untouched.
        if (!TextUtils.isEmpty(authStatus)) {
            switch (authStatus) {
                case "1":
                    // The name is padded with spaces so the highlight range can be found by them.
                    // For a name "Li" the argument is " Li ", and the highlight runs from the
                    // first to the last space in the formatted title. Those spaces bracket the
                    // name only when the template has no spaces of its own.
                    StringBuilder userNameSpan = new StringBuilder(" ");
                    userNameSpan.append(userName);
                    userNameSpan.append(" ");
                    String bannerTitle = getString(R.string.tt_cj_pay_auth_status_title, userNameSpan.toString());
                    CharSequence bannerSpanText = AnimationUtils.highlightText(bannerTitle,
                            bannerTitle.indexOf(" "), bannerTitle.lastIndexOf(" "));
                    authStatusText.setText(bannerSpanText);
                    break;
                default:
                    authStatusText.setText(getString(R.string.tt_cj_pay_auth_status_title,
                            getString(R.string.tt_cj_pay_auth_in_progress)));
                    break;
            }
        }

        // Starts loading the bank list early, because card-info results are ignored until
        // bankListInfo is set.
        queryBankList();
    }

    /**
     * Requests the supported-bank list, at most one request at a time; offline it only resets the
     * loading flag.
     */
    private void queryBankList() {
        if (!DisplayUtils.isNetworkAvailable(getContext())) {
            isBankListLoading = false;
        } else {
            // Returns when a request is already pending, so repeated calls from network changes
            // don't stack.
            if (requestHelper == null || isBankListLoading) {
                return;
            }
            NetworkCallback onResponse = new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    isBankListLoading = false;
                    // Both outcomes store a response object, so bankListInfo is non-null after a
                    // failure too, and onNetworkChanged will not fetch it again.
                    bankListInfo = new BankListResponse(response);
                }

                @Override
                public void onFailure(JSONObject response) {
                    isBankListLoading = false;
                    bankListInfo = new BankListResponse(response);
                }
            };

            // Scenes 1001 and 1003 send service id "01"; every other scene sends an empty id.
            String serviceId = "";
            if (CardFlowHelper.bindScene == 1001
                    || CardFlowHelper.bindScene == 1003) {
                serviceId = "01";
            }
            requestHelper.querySupportBank(onResponse, serviceId);
            // The flag is set after the request has been issued; querySupportBank receives the
            // callbacks that clear it.
            isBankListLoading = true;
        }
    }

    @Override
    public void initViews(View rootView) {
        // Hides the base title bar; the layout's own title text view is used instead.
        titleView.setVisibility(View.GONE);
        rootLayout = rootView.findViewById(R.id.tt_cj_pay_root_layout);

        titleText = rootView.findViewById(R.id.tt_cj_pay_title);
        authStatusText = rootView.findViewById(R.id.tt_cj_pay_auth_status_banner);
        hintText = rootView.findViewById(R.id.tt_cj_pay_hint_text);
        nextButton = rootView.findViewById(R.id.tt_cj_pay_next_step_button);
        loadingBar = rootView.findViewById(R.id.tt_cj_pay_loading_bar);
        supportBankListText = rootView.findViewById(R.id.tt_cj_pay_support_bank_list_text);
        cardInputLayout = rootView.findViewById(R.id.tt_cj_pay_card_input_layout);
        keyboardView = rootView.findViewById(R.id.tt_cj_pay_keyboard_view);

        // Starts disabled; setNextEnabled also makes the button visible.
        setNextEnabled(false);
    }

    @Override
    public void initData(View rootView, Bundle savedInstanceState) {
        // Scenes 1002 and 1003 each get their own title; other scenes keep the layout's default.
        if (CardFlowHelper.bindScene == 1002) {
            titleText.setText(R.string.tt_cj_pay_bind_card_verify_sentry);
        } else if (CardFlowHelper.bindScene == 1003) {
            titleText.setText(R.string.tt_cj_pay_bind_card_verify_certify);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindCardFirstStepActivity sourceActivity =
                        (BindCardFirstStepActivity) getActivity();
                if (sourceActivity != null) {
                    // While loading, setInputEnabled sets backPressBlocked, so the back button
                    // does nothing until the query ends.
                    if (sourceActivity.backPressBlocked) {
                        return;
                    }

                    // If any text was entered, the activity asks before leaving; an empty field
                    // exits at once.
                    if (hasCardNumber()) {
                        sourceActivity.showExitDialog();
                    } else {
                        sourceActivity.exitAndNavigate();
                    }
                }
            }
        });

        keyboardHelper = new KeyboardHelper(true, keyboardView);
        cardInputHelper = new CardInputHolder(cardInputLayout, keyboardHelper);
        // The validator is used by validateInput in both the paste listener and the text watcher.
        cardInputHelper.validator = InputWatchers.createDigitsValidator();

        CardInputHolder.CardInputInfo cardInputInfo;
        String supportedCardKind = "";
        if (bindCardParams != null) {
            // allowTransCardType picks the label: "1" shows debit only, "2" credit only, and "3"
            // or any other value shows both. bindCardParams must be non-null here, which only
            // holds when the intent carried the extra.
            switch (bindCardParams.allowTransCardType) {
                case "1":
                    supportedCardKind = getString(R.string.tt_cj_pay_card_kind_debit_card);
                    break;
                case "2":
                    supportedCardKind = getString(R.string.tt_cj_pay_card_kind_credit_card);
                    break;
                case "3":
                default:
                    supportedCardKind = getString(R.string.tt_cj_pay_card_kind_credit_or_debit_card);
                    break;
            }
        } else {
            supportedCardKind = getString(R.string.tt_cj_pay_card_kind_credit_or_debit_card);
        }

        cardInputInfo = new CardInputHolder.CardInputInfo(supportedCardKind,
                getString(R.string.tt_cj_pay_placeholder_input_card_no));

        cardInputHelper.setCardInfo(cardInputInfo);

        // A phone-class input type with a 26-character cap limits what the field accepts,
        // including the spaces the formatter inserts.
        TTCJPayPasteAwareEditText cardEditText = cardInputHelper.cardEditText;
        cardEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        cardEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
        cardEditText.setOnPasteListener(new TTCJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public boolean onPaste(String data) {
                // Pasted text is stripped of spaces before it is checked. When validateInput
                // returns false, the text is written in with the cursor at the end; when it
                // returns true, only a toast is shown. Both paths return false.
                data = data.replace(" ", "");
                if (!cardInputHelper.validateInput(data)) {
                    cardEditText.setText(data);
                    cardEditText.setSelection(cardEditText.getText().length());
                    return false;
                } else {
                    DisplayUtils.showToast(getContext(), getString(R.string.tt_cj_pay_toast_content_input_card_paste));
                    return false;
                }

            }
        });
        // The formatter gets the same 26-character cap and the positions 4, 8, 12, 16 and 20, and
        // the override adds lookup and button logic after its formatting.
        FormatTextWatcher fmt = new FormatTextWatcher(cardEditText, 26,
                Arrays.asList(new Integer[]{4, 8, 12, 16, 20})) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!hasInputChanged) {
                    hasInputChanged = true;
                    EventTracker.trackEvent(getContext(), "wallet_addbcard_first_page_input", getTrackingParams());
                }

                // A true result from validateInput is treated as unrecognisable input and shown as
                // a hint error. The code below still runs, so the lookup thresholds apply as well.
                if (cardInputHelper.validateInput(s.toString())) {
                    cardInputHelper.showHintError(getString(R.string.tt_cj_pay_could_not_identify_card_error));
                }
                cardNumber = s.toString().replaceAll(" ", "");

                // At ten digits a fuzzy lookup is sent, unless card info is already held. For
                // example "6222 0212 34" gives cardNumber "6222021234", which has ten digits and
                // triggers the query.
                if (cardNumber.length() >= 10) {
                    if (!hasCardInfo) {
                        queryCardInfo(true, false);
                    }
                } else {
                    // Below ten digits, all card state is dropped, so the next time the number
                    // reaches ten digits a fresh lookup is sent.
                    hasCardInfo = false;
                    cardInfoResponse = null;
                    cardInputHelper.isErrorShown = false;
                    setNextEnabled(false);
                    cardInputHelper.clearError();
                }

                // 可点击条件：1）输入足够长度的卡号；2）卡信息正确
                if (cardNumber.length() >= 14 && hasCardInfo) {
                    setNextEnabled(true);
                } else {
                    setNextEnabled(false);
                }
            }
        };
        cardEditText.addTextChangedListener(fmt);
        // Focus and the custom keyboard are bound after a 300 ms delay; the callback returns early
        // if the activity is finishing.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    cardEditText.requestFocus();
                    keyboardHelper.bindEditText(getContext(), cardInputHelper.cardEditText);
                }
            }
        }, 300);

        // In scene 1002 this banner replaces any auth-status text set in initArguments; it uses
        // the same space-bracket highlight.
        if (CardFlowHelper.bindScene == 1002) {
            StringBuilder userNameSpan = new StringBuilder(" ");
            userNameSpan.append(userName);
            userNameSpan.append(" ");
            String sentryTitle = getString(R.string.tt_cj_pay_verify_sentry_title, userNameSpan.toString());
            authStatusText.setText(AnimationUtils.highlightText(sentryTitle, sentryTitle.indexOf(" "),
                    sentryTitle.lastIndexOf(" ")));
        }

        EventTracker.trackEvent(getContext(), "wallet_addbcard_first_page_imp", getTrackingParams());
    }

    @Override
    public void setupListeners(View rootView) {
        // All three views share this fragment's onClick, which branches on the view id.
        rootLayout.setOnClickListener(this);
        supportBankListText.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        keyboardView.applyNormalStyle();
        keyboardView.setOnDoneListener(new TTCJPayKeyboardView.OnDoneListener() {
            @Override
            public void onDone() {
                hideKeyboard();
            }
        });
        // Registered here and unregistered in onDestroy; changes arrive in onNetworkChanged.
        registerConnectivityReceiver();
    }

    /**
     * When the network returns, the bank list is fetched again only if no response, success or
     * failure, has been stored yet.
     */
    @Override
    public void onNetworkChanged(boolean available) {
        if (available) {
            if (bankListInfo == null) {
                queryBankList();
            }
            KeyboardHelper.dismissKeyboardView(activityContext, keyboardView);
        }
    }

    /**
     * Builds the shared tracking map. needIdentify is "1" exactly when auth_status is "0". haspass
     * is "0" only when pwd_status is "0", so a null status also gives "1". Campaign fields are
     * added only when activeInfo is set.
     */
    public HashMap<String, String> getTrackingParams() {
        HashMap<String, String> params = new HashMap<>();

        if (userInfo != null) {
            boolean authStatus = TextUtils.equals("0", userInfo.auth_status);
            params.put("needIdentify", authStatus ? "1" : "0");
            params.put("haspass", (TextUtils.equals("0", userInfo.pwd_status)) ? "0" : "1");
        }

        if (activeInfo != null) {
            params.put("active_name", activeInfo.label);
            params.put("active_code", activeInfo.campaignNo);
        }

        return params;
    }

    /**
     * isFuzzyMatch is true for typing and root taps and false for the next button. showError is
     * true only on the next-button path, where it also drives the loading reset, the error dialog
     * and the move to ID verification.
     */
    public void queryCardInfo(boolean isFuzzyMatch, final boolean showError) {
        if (!DisplayUtils.isNetworkAvailable(getContext())) {
            setLoading(false);
            // Offline, hasCardInfo is set true, so the watcher stops re-querying. With 14 or more
            // digits it also enables the next button, whose own network check then shows the
            // toast.
            hasCardInfo = true;
            if (showError) {
                DisplayUtils.showToast(getContext(), getString(R.string.tt_cj_pay_network_error));
            }
            return;
        }

        NetworkCallback onResponse = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                final BankCardResponse cardInfo = new BankCardResponse(response);
                handleResult:
                {
                    // A response that arrives before the bank list has loaded, or after the
                    // fragment is detached, is dropped; only the bin-info event below still fires.
                    if (bankListInfo != null && isAdded()) {
                        if (cardInfo.isResponseOK("CD0000")) {
                            String cardError = "";
                            String cardType = cardInfo.card_info.cardType;
                            // The card type is checked against which lists are non-empty. With
                            // both lists, only types "1", "2" and "3" pass. With debit only, type
                            // "1" must match; with credit only, type "2". If both lists are empty,
                            // or either is null, nothing is rejected here.
                            if (bankListInfo.debit_banks != null && bankListInfo.credit_banks != null) {
                                if (!bankListInfo.debit_banks.isEmpty() && !bankListInfo.credit_banks.isEmpty()) {
                                    if (!cardType.equals("1") && !cardType.equals("2") && !cardType.equals("3")) {
                                        cardError = getString(R.string.tt_cj_pay_could_not_identify_card_error);
                                    }
                                } else if (!bankListInfo.debit_banks.isEmpty()) {
                                    if (!cardType.equals("1")) {
                                        cardError = getString(R.string.tt_cj_pay_null_support_credit_card_error);
                                    }
                                } else if (!bankListInfo.credit_banks.isEmpty()) {
                                    if (!cardType.equals("2")) {
                                        cardError = getString(R.string.tt_cj_pay_null_support_debit_card_error);
                                    }
                                }
                            }

                            // A type mismatch shows the hint error, disables the next button and
                            // leaves the labelled block, skipping the bank match.
                            if (!TextUtils.isEmpty(cardError)) {
                                if (showError) {
                                    setLoading(false);
                                }
                                setNextEnabled(false);
                                cardInputHelper.showHintError(cardError);
                                EventTracker.trackEvent(getContext(), "wallet_addbcard_first_page_error_info",
                                        getTrackingParams());
                                break handleResult;
                            }

                            // Type "1" is matched against debit banks, and "2" or "3" against
                            // credit banks, by comparing bank_code with frontBankCode.
                            switch (cardInfo.card_info.cardType) {
                                case "1":
                                    if (bankListInfo.debit_banks != null) {
                                        for (BankListResponse.BankInfo bankInfo : bankListInfo.debit_banks) {
                                            if (bankInfo.bank_code.equals(cardInfo.card_info.frontBankCode)) {
                                                showCardInfo(cardInfo);
                                                updateAgreements(cardInfo);
                                                // On the next-button path the first match moves on
                                                // to ID verification and ends the handling. On the
                                                // typing path the loop keeps scanning after a match.
                                                if (showError) {
                                                    goToVerifyId();
                                                    break handleResult;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case "2":
                                case "3":
                                    if (bankListInfo.credit_banks != null) {
                                        for (BankListResponse.BankInfo bankInfo : bankListInfo.credit_banks) {
                                            if (bankInfo.bank_code.equals(cardInfo.card_info.frontBankCode)) {
                                                showCardInfo(cardInfo);
                                                updateAgreements(cardInfo);
                                                if (showError) {
                                                    goToVerifyId();
                                                    break handleResult;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else if (showError) {
                            String errorTitle = getString(R.string.tt_cj_pay_request_error_title);
                            String cardInfoMsg = TextUtils.isEmpty(cardInfo.msg) ? errorTitle : cardInfo.msg;
                            String desc = "";
                            String errorCode = cardInfo.code;
                            String confirmStr = getString(R.string.tt_cj_pay_dialog_has_known);
                            // The error code is shown in the dialog's description only when
                            // PayCommonUtils.isErrorCodeBlocked accepts it; otherwise the
                            // description stays empty.
                            if (PayCommonUtils.isErrorCodeBlocked(errorCode)) {
                                desc = getString(R.string.tt_cj_pay_error_code_description, errorCode);
                            }

                            if (getActivity() != null) {
                                setLoading(false);
                                // Only the confirm listener does anything: it dismisses the dialog
                                // and resets loading. The message falls back to the generic error
                                // title when the server sent none.
                                errorDialog = PayCommonUtils.createCommonDialog(getActivity(), cardInfoMsg, desc, "", "",
                                        confirmStr, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                errorDialog.dismiss();
                                                setLoading(false);
                                            }
                                        }, 0, 0,
                                        getResources().getColor(R.color.cj_pay_color_black),
                                        false, getResources().getColor(R.color.cj_pay_color_black), false,
                                        getResources().getColor(R.color.cj_pay_color_black), false,
                                        R.style.tt_cj_pay_common_dialog);
                                errorDialog.show();
                            }
                            EventTracker.trackEvent(getContext(), "wallet_addbcard_first_page_error_info",
                                    getTrackingParams());
                            break handleResult;
                        }

                        // Reached when no matching bank ended the handling early, so the
                        // next-button spinner is cleared here.
                        if (showError) {
                            setLoading(false);
                        }
                        // If no bank matched and no earlier lookup had set hasCardInfo, the server
                        // message, or a default text, is shown as the hint error.
                        if (!hasCardInfo) {
                            EventTracker.trackEvent(getContext(), "wallet_addbcard_first_page_error_info",
                                    getTrackingParams());
                            setNextEnabled(false);
                            String error = getString(R.string.tt_cj_pay_could_not_identify_card_error);
                            if (!TextUtils.isEmpty(cardInfo.msg)) {
                                error = cardInfo.msg;
                            }
                            cardInputHelper.showHintError(error);
                        }
                    }
                }

                // Fires once, for the first successful response, even when the result itself was
                // ignored.
                if (!binInfoReported) {
                    binInfoReported = true;
                    EventTracker.trackEvent(getContext(), "wallet_addbcard_first_page_bin_info", getTrackingParams());
                }
            }

            // A transport failure only resets loading; the toast appears just for the next-button
            // path.
            @Override
            public void onFailure(JSONObject response) {
                setLoading(false);
                if (showError && getContext() != null) {
                    DisplayUtils.showToast(getContext(), getString(R.string.tt_cj_pay_network_error));
                }
            }
        };

        // Nothing is sent with fewer than ten digits or without a request helper. The callback is
        // still built, but it is never used in that case.
        if (requestHelper != null && !TextUtils.isEmpty(cardNumber)
                && cardNumber.length() >= 10) {
            JSONObject params = new JSONObject();
            try {
                params.put("method", "cashdesk.sdk.card.cardinfo");
                params.put("card_no", cardNumber);
                // The typing and root-tap paths send a fuzzy bin-only match, and the next button
                // sends an exact one.
                params.put("is_fuzzy_match", isFuzzyMatch);
                params.put("service", "only_card_bin");
                params.put("source", BindCardRequests.getBizSource());
                params.put("risk_info", PayCommonUtils.buildPayerInfo(getContext(), false).toJson().toString());
                params.put("merchant_id", CashierManager.getInstance().newMerchantId);
            } catch (JSONException e) {
            }
            requestHelper.request(onResponse, params, "tp.cashdesk.card_info");
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // Every branch runs only when DisplayUtils.isClickValid() returns true.
        if (DisplayUtils.isClickValid()) {
            if (viewID == R.id.tt_cj_pay_support_bank_list_text) {
                EventTracker.trackEvent(getContext(), "wallet_addbcard_first_page_support_banklist_click", getTrackingParams());
                Intent intent = new Intent(getContext(), BindCardSupportedBankListActivity.class);
                intent.putExtra("param_support_bank", bankListInfo);
                startActivity(intent);
            } else if (viewID == R.id.tt_cj_pay_next_step_button) {
                if (nextEnabled) {
                    hideKeyboard();
                    // The next button needs bind parameters with a non-empty ulParamMap; without
                    // them it shows a toast and no request is sent.
                    if (bindCardParams == null || bindCardParams.ulParamMap == null || bindCardParams.ulParamMap.isEmpty()) {
                        DisplayUtils.showToast(getContext(), getString(R.string.tt_cj_pay_no_params_error));
                    } else {
                        if (DisplayUtils.isNetworkAvailable(getContext())) {
                            setLoading(true);
                            // The spinner is shown before the exact query. The query's result
                            // handlers or goToVerifyId turn it off again.
                            queryCardInfo(false, true);
                        } else {
                            DisplayUtils.showToast(getContext(), getString(R.string.tt_cj_pay_network_error));
                        }
                        EventTracker.trackEvent(getContext(), "wallet_addbcard_first_page_next_click", getTrackingParams());
                    }
                }
            } else if (viewID == R.id.tt_cj_pay_root_layout) {
                // Tapping outside the field closes the keyboard and retries a fuzzy lookup;
                // queryCardInfo returns without a request below ten digits.
                hideKeyboard();
                queryCardInfo(true, false);
            }
        }
    }

    /**
     * Keeps the flag and the button's enabled state in step; onClick reads the flag, not the
     * button.
     */
    public void setNextEnabled(boolean nextEnabled) {
        this.nextEnabled = nextEnabled;
        nextButton.setEnabled(this.nextEnabled);
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Loading clears the button text, shows the progress bar and locks the input; leaving loading
     * restores the "next" text. Exceptions from these view calls are caught and ignored.
     */
    public void setLoading(boolean loading) {
        try {
            if (loading) {
                loadingBar.setVisibility(View.VISIBLE);
                nextButton.setText("");
                setInputEnabled(false);
            } else {
                loadingBar.setVisibility(View.GONE);
                nextButton.setText(getString(R.string.tt_cj_pay_next));
                setInputEnabled(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the result of dismissKeyboardView; the focus is cleared first.
     */
    public boolean hideKeyboard() {
        cardInputHelper.cardEditText.clearFocus();
        return KeyboardHelper.dismissKeyboardView(activityContext, keyboardView);
    }

    /**
     * Locks or unlocks the card field, the back button and the bank-list link together.
     */
    private void setInputEnabled(boolean enabled) {
        cardInputHelper.cardEditText.setFocusable(enabled);
        cardInputHelper.cardEditText.setFocusableInTouchMode(enabled);
        backButton.setClickable(enabled);
        supportBankListText.setClickable(enabled);

        // The activity flag mirrors the lock, so the back button's listener returns early while
        // loading.
        if (getActivity() != null) {
            ((BindCardFirstStepActivity) getActivity()).backPressBlocked = !enabled;
        }
    }

    /**
     * Counts the raw text, spaces included, so any entry at all prompts the exit dialog.
     */
    public boolean hasCardNumber() {
        return cardInputHelper.cardEditText.getText().length() != 0;
    }

    /**
     * Records a matched card. It sets hasCardInfo, enables the next button at 14 or more digits,
     * and shows the bank name plus card type with the bank icon.
     */
    void showCardInfo(BankCardResponse cardInfo) {
        if (!cardBinReported) {
            cardBinReported = true;
            EventTracker.trackEvent(getContext(), "wallet_addbcard_first_page_cardbin_verif_info", getTrackingParams());
        }

        hasCardInfo = true;
        if (cardNumber.length() >= 14) {
            setNextEnabled(true);
        }

        cardInfoResponse = cardInfo;
        cardInputHelper.showErrorWithIcon(cardInfo.card_info.frontBankCodeName.concat(cardInfo.getCardTypeStr(getContext())),
                cardInfo.card_info.iconUrl);
    }

    /**
     * Replaces the stored agreements with the response's list; a null response leaves the list
     * empty.
     */
    void updateAgreements(BankCardResponse response) {
        this.agreementList.clear();
        if (response != null) {
            this.agreementList.addAll(response.user_agreement_list);
        }
    }

    /**
     * Does nothing unless hasCardInfo is set. Before starting the activity it copies the typed
     * number and the user id into cardInfoResponse.
     */
    void goToVerifyId() {
        if (hasCardInfo) {
            if (cardInfoResponse != null) {
                cardInfoResponse.bankCardNum = cardNumber;
                if (userInfo != null) {
                    cardInfoResponse.uid = userInfo.uid;
                }
            }
            Context context = getContext();
            // bindCardParams must be non-null; on the next-button path onClick has already checked
            // that.
            UnionPayResponse ulParams = bindCardParams;
            BankCardResponse cardInfo = cardInfoResponse;
            UserInfo userInfo = ulParams.ttcjPayUserInfo;
            boolean isVerifyPage;
            // Only scene 1002 opens the verify screen in verify-page mode.
            if (CardFlowHelper.bindScene == 1002) {
                isVerifyPage = true;
            } else {
                isVerifyPage = false;
            }
            startActivity(BindCardVerifyIDActivity.createIntent(context, ulParams, cardInfo, userInfo, isVerifyPage, agreementList));

            // Loading is reset 300 ms after the new screen starts, unless the activity is
            // finishing by then; without a root layout it is reset at once.
            if (rootLayout != null) {
                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            setLoading(false);
                        }
                    }
                }, 300);
            } else {
                setLoading(false);
            }
        }
    }

    /**
     * Cancels pending requests so their callbacks don't touch views after destruction, and
     * unregisters the connectivity receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestHelper != null) {
            requestHelper.cancelAll();
        }
        unregisterConnectivityReceiver();
        setNextEnabled(false);
    }
}
