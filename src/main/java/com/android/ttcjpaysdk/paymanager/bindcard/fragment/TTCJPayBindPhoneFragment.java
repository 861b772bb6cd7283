/*
 * Drives a screen that links a mobile number to the payment account before card binding continues.
 * It works in one of two modes, chosen by whether a phone number arrives as the
 * "param_new_phone_num" argument: a pre-filled mode, where the user can authorize that number and
 * request a code for it, and a manual mode, where the user types a number. Text watchers on the
 * phone and code fields feed refreshSubmitState, which gates the next button. Both requests go
 * through one BindCardRequests instance, which onDestroy cancels. A successful repair response
 * moves on to the first card-binding step and finishes the host activity.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashierConstants;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.fragment.AgreementListFragment;
import com.android.ttcjpaysdk.model.UserAgreement;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardBaseActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardWelcomeBackActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.cardinput.AgreementHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.cardinput.CardInputHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.cardinput.CardNumberInputHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.model.MobileInfoResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.AnimationUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayObservableStateScrollView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state: newPhoneNum selects the mode and is cleared when the user switches to typing a
 * number. inputPhoneNum holds the typed digits without spaces. canSubmit caches the result of
 * refreshSubmitState.
 */
public class TTCJPayBindPhoneFragment extends TTCJPayV4BaseFragment implements View.OnClickListener {
    /**
     * Pre-filled phone number. An empty value means manual entry. It is reset to "" when the user
     * chooses to type a different number.
     */
    public String newPhoneNum = "";
    /**
     * Digits typed into the phone field with spaces removed. The phone watcher sets it to "" when
     * the field empties. It is the value sent as "mobile" in both requests in manual mode.
     */
    public String inputPhoneNum;
    /**
     * Makes sure the 11-digit phone input event is tracked at most once per fragment instance,
     * even if the user edits the number several times.
     */
    public boolean hasReportedPhoneInput;
    private TextView phoneHintText;
    private ViewStub verifyStub;
    private FrameLayout getCodeContainer;
    private TextView getCodeText;
    private TTCJPayCustomButton getCodeButton;
    private ImageView authorizeCloseIcon;
    private TextView changePhoneText;
    private TextView titleText;
    private LinearLayout rootLayout;
    private TTCJPayObservableStateScrollView scrollView;
    public KeyboardHelper keyboardHelper;
    private RelativeLayout phoneContainer;
    private RelativeLayout codeContainer;
    public TextView sendCodeText;
    /**
     * True only when a code is entered and some phone number is known; only refreshSubmitState
     * writes it, and the next button's click handler reads it.
     */
    private boolean canSubmit;
    private TTCJPayCustomButton nextButton;
    private LinearLayout agreementContainer;
    private ImageView loadingImage;
    public TTCJPayKeyboardView keyboardView;
    /**
     * Fixed 60-second countdown ticking once per second. sendVerifyCode starts it, onFinish turns
     * the send-code link back on, and onDestroy cancels it and sets it to null.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // Shows the resend label followed by the whole seconds left, using integer division.
            // For example, 42500 ms remaining gives 42500 / 1000 = 42.
            sendCodeText.setText(String.format("%s%s", getString(R.string.cj_pay_resend),
                    getString(R.string.cj_pay_get_verify_code_second, String.valueOf(l / 1000))));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the send-code link becomes clickable again and shows the
            // get-code label instead of the seconds.
            setSendCodeEnabled(true);
        }
    };
    public CardNumberInputHolder phoneInputController;
    public CardInputHolder codeInputController;
    private UnionPayResponse bindParams;
    private UserInfo userInfo;
    private BindCardRequests requestManager;
    private AgreementHolder agreementController;
    private ArrayList<UserAgreement> agreementList;

    @Override
    public int getLayoutId() {
        return R.layout.cj_pay_activity_bind_phone;
    }

    @Override
    public void initArguments() {
        requestManager = new BindCardRequests();
        newPhoneNum = getStringArg("param_new_phone_num");
        if (getActivity() != null && getActivity().getIntent() != null) {
            // Without "param_ul_params" on the host intent, bindParams stays null. The later
            // activity intents then receive null bind parameters.
            if (!getActivity().getIntent().hasExtra("param_ul_params")) {
                return;
            }
            bindParams = (UnionPayResponse) getSerializableArg("param_ul_params");
            if (bindParams != null) {
                userInfo = bindParams.ttcjPayUserInfo;
            }
        }
    }

    @Override
    public void initViews(View root) {
        scrollView = root.findViewById(R.id.cj_pay_rootScrollView);
        rootLayout = root.findViewById(R.id.cj_pay_rootLayout);
        nextButton = root.findViewById(R.id.cj_pay_bind_phone_next_button);
        phoneContainer = root.findViewById(R.id.cj_pay_fragment_entrance_agreement_container);
        codeContainer = root.findViewById(R.id.cj_pay_gate_loading_icon_layout);
        sendCodeText = codeContainer.findViewById(R.id.cj_pay_reset_password_btn);
        agreementContainer = root.findViewById(R.id.cj_pay_sign_bank_card_info);
        keyboardView = root.findViewById(R.id.cj_pay_layout_tn_result_view);
        loadingImage = root.findViewById(R.id.cj_pay_result_page_bottom_look_detail_icon);
        titleText = root.findViewById(R.id.cj_pay_mix_loading_layout);
        phoneHintText = root.findViewById(R.id.cj_pay_reset_password_input_head_price_text);
        verifyStub = root.findViewById(R.id.cj_pay_verify_sign_info_container_stub);
        changePhoneText = root.findViewById(R.id.cj_pay_optional_name_no_click);
    }

    @Override
    public void initData(View root, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // A single KeyboardHelper drives the in-app keyboard view for both the phone field and
            // the code field.
            keyboardHelper = new KeyboardHelper(true, keyboardView);

            phoneInputController = new CardNumberInputHolder(phoneContainer, keyboardHelper);
            phoneInputController.setCardInfo(new CardInputHolder.CardInputInfo(
                    getString(R.string.cj_pay_input_phone_hint), getString(R.string.cj_pay_phone_number_default_hint)));

            phoneInputController.cardEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // While the field is showing its hint, text changes are not treated as user
                    // input, so inputPhoneNum and the submit state stay as they are.
                    if (phoneInputController.isHintShown) {
                        return;
                    }
                    if (!TextUtils.isEmpty(editable.toString())) {
                        // Spaces inserted for display are removed before counting. For example,
                        // "123 4567 8901" becomes "12345678901", which is 11 characters, so the
                        // input event fires on first completion.
                        inputPhoneNum = editable.toString().replace(" ", "");
                        if (inputPhoneNum.length() == 11 && !hasReportedPhoneInput) {
                            hasReportedPhoneInput = true;
                            EventTracker.trackEvent(getContext(), "wallet_add_phone_page_phonenumber_input", null);
                        }
                    } else {
                        inputPhoneNum = "";
                    }
                    refreshSubmitState();
                }
            });

        }
        if (getActivity() != null) {
            // Reuses the helper made in the block above, and only creates a new one if it is still
            // null, so both inputs share one keyboard.
            if (this.keyboardHelper == null) {
                this.keyboardHelper = new KeyboardHelper(true, this.keyboardView);
            }
            codeInputController = new CardInputHolder(codeContainer, this.keyboardHelper);
            codeInputController.linkListener = new CardInputHolder.LinkClickListener() {

                        @Override
                        public void onLinkClick() {
                            //手机信息存在时，不传手机号
                            if (!TextUtils.isEmpty(newPhoneNum)) {
                                sendVerifyCode("");
                            } else if (!TextUtils.isEmpty(inputPhoneNum)) {
                                sendVerifyCode(inputPhoneNum);
                            } else {
                                DisplayUtils.showToast(getActivity(), "手机号不能为空");
                            }
                            // The get-message click is tracked even when no request went out, for
                            // example when the phone field was empty.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("button_name", "1");
                            EventTracker.trackEvent(getContext(), "wallet_add_phone_page_getmessage_click", params);
                        }
                    };

            codeInputController
                    .setCardInfo(new CardInputHolder.CardInputInfo(getString(R.string.cj_pay_input_code_hint),
                            getString(R.string.cj_pay_resend_verify_code), getString(R.string.cj_pay_get_verify_code)));

            final EditText cardEditText = codeInputController.cardEditText;
            // Limits the code field to six characters. This matches the six-character check in the
            // code watcher below.
            cardEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(6),
            });
            codeInputController.validator = new CardInputHolder.InputValidator() {
                @Override
                public boolean isInvalid(String editTextStr) {
                    // Any character that is neither a digit nor a space makes the input invalid.
                    // An empty string contains no characters, so it passes.
                    char[] charArray = editTextStr.toCharArray();
                    for (char c : charArray) {
                        if (!Character.isDigit(c) && !Character.isSpaceChar(c)) {
                            return true;
                        }
                    }
                    return false;
                }
            };

            ((TTCJPayPasteAwareEditText) cardEditText)
                    .setOnPasteListener(new TTCJPayPasteAwareEditText.OnPasteListener() {
                        @Override
                        public boolean onPaste(String clipboardText) {
                            // Spaces are stripped before validation. A clean code replaces the
                            // field text and the cursor moves to the end; anything else only shows
                            // the code-error toast. Both paths return false.
                            clipboardText = clipboardText.replace(" ", "");
                            if (!codeInputController.validateInput(clipboardText)) {
                                cardEditText.setText(clipboardText);
                                cardEditText.setSelection(cardEditText.getText().length());
                                return false;
                            }
                            DisplayUtils.showToast(getContext(), getString(R.string.cj_pay_input_code_error));
                            return false;
                        }
                    });
            cardEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The submit state is refreshed on every edit, before the completion check.
                    // The input event fires each time the text reaches exactly six characters.
                    refreshSubmitState();
                    if (editable.toString().length() == 6) {
                        EventTracker.trackEvent(getContext(), "wallet_add_phone_page_message_input", null);
                    }
                }
            });
            codeInputController.focusListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // When the code field loses focus, non-empty phone text is passed through the
                    // code field's validateInput. If that call returns true, the phone field shows
                    // the mobile-number error hint.
                    if (!hasFocus) {
                        Editable phoneText = phoneInputController.cardEditText.getText();
                        if (phoneText != null && phoneText.length() != 0
                                && codeInputController.validateInput(phoneText.toString())) {
                            phoneInputController.showHintError(getString(R.string.cj_pay_mobile_number_error));
                        }
                    }
                }
            };
        }
        // The agreement holder gets the two-entry list from getAgreementList plus the
        // bottom-confirm text.
        agreementController = new AgreementHolder(agreementContainer, getAgreementList(),
                getString(R.string.cj_pay_protocol_bottom_confirm), true);
        agreementController.listener = new AgreementHolder.AgreementListener() {
            @Override
            public void onAgreementClick() {
                // Tapping the agreement text opens the agreement screen with isReset false, so a
                // confirmation there does not come back through a submit.
                openAgreement(false);
                HashMap<String, String> params = new HashMap<>();
                params.put("source", CashierConstants.OperationType.BIND_PHONE.getName());
                params.put("agreement_type", AgreementListFragment.joinTitles(getAgreementList()));
                EventTracker.trackEvent(getContext(), "wallet_agreement_click", params);
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Changing the checkbox re-runs the submit check and tracks the new state as "1"
                // or "0".
                refreshSubmitState();
                HashMap<String, String> params = new HashMap<>();
                params.put("source", CashierConstants.OperationType.BIND_PHONE.getName());
                params.put("status", isChecked ? "1" : "0");
                EventTracker.trackEvent(getContext(), "wallet_agreement_choose", params);
            }
        };
        // This is where the mode is chosen. With no pre-filled number, the phone field is shown
        // and focused, and the change-number text is hidden. Otherwise the phone field is hidden,
        // the number is shown in the hint, and the authorize block is inflated.
        if (TextUtils.isEmpty(newPhoneNum)) {
            phoneInputController.show();
            phoneHintText.setText(R.string.cj_pay_please_input_phone_number_before);
            changePhoneText.setVisibility(View.GONE);
            focusInputDelayed(phoneInputController.cardEditText);
            sendCodeText.setTextColor(getResources().getColor(R.color.cj_pay_color_primary));
            // The "source" value here comes from getInitialFlag, which is "1" in this branch
            // because newPhoneNum is empty.
            EventTracker.trackEvent(getContext(), "wallet_add_phone_page_imp", buildParams("1", "source", false));
        } else {
            phoneInputController.hide();
            String prefix = getString(R.string.cj_pay_phone_number_prefix, newPhoneNum);
            // Highlights the hint text from its first space to the end, so the part after the
            // prefix is emphasized.
            SpannableString phoneString = AnimationUtils.highlightText(prefix, prefix.indexOf(" "), prefix.length());
            phoneHintText.setText(phoneString);

            if (verifyStub != null) {
                // Making the ViewStub visible inflates its layout. That is why the authorize views
                // below are looked up only after this call; before it they are not in the
                // hierarchy.
                verifyStub.setVisibility(View.VISIBLE);
            }
            getCodeContainer = root.findViewById(R.id.cj_pay_gathering_look_detail_tips);
            getCodeButton = root.findViewById(R.id.cj_pay_result_page_bottom_monthty_pay_view);
            getCodeText = root.findViewById(R.id.cj_pay_result_page_bottom_look_detail_text);
            authorizeCloseIcon = root.findViewById(R.id.cj_pay_bt_orderConfirmMobile_layout);
            // The get-code button, text, container and close icon all send clicks to onClick,
            // which tells them apart by view id.
            getCodeButton.setEnabled(true);
            getCodeButton.setOnClickListener(this);
            authorizeCloseIcon.setOnClickListener(this);
            getCodeText.setOnClickListener(this);
            getCodeContainer.setOnClickListener(this);

            EventTracker.trackEvent(getActivity(), "wallet_add_phone_page_authorize_imp", null);
            changePhoneText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds tracking parameters. "tab_name" is added only when hasTab is true. The key named by
     * sourceName gets getInitialFlag's value. For example, buildParams("0", "type", true) in
     * pre-filled mode gives tab_name=0 and type=0.
     */
    private HashMap<String, String> buildParams(String type, String sourceName, boolean hasTab) {
        HashMap<String, String> params = new HashMap<>();
        if (hasTab) {
            params.put("tab_name", type);
        }
        if (!TextUtils.isEmpty(sourceName)) {
            params.put(sourceName, getInitialFlag());
        }
        return params;
    }

    private void focusInputDelayed(final EditText input) {
        // Focus is requested 300 ms later, after the layout settles. The request is dropped if the
        // activity is gone or finishing, so no view is bound after teardown.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    input.requestFocus();
                    if (keyboardHelper != null) {
                        // Links the focused field to the in-app keyboard so that its keys are
                        // typed into this field.
                        keyboardHelper.bindEditText(getContext(), input);
                    }
                }
            }
        }, 300);
    }

    private void showLoading(boolean isLoading) {
        // Any exception thrown while toggling the spinner is swallowed, so the caller's flow
        // continues.
        try {
            if (isLoading) {
                loadingImage.setVisibility(View.VISIBLE);
                // The button label is cleared so the spinning image takes its place. The hide
                // branch restores the complete label.
                nextButton.setText("");
                if (loadingAnimation == null) {
                    // The rotation is created once, with 500 ms duration and 360 degrees, and
                    // reused for every later loading state.
                    loadingAnimation = AnimationUtils.createRotateAnimation(500l, 360);
                }
                loadingImage.startAnimation(loadingAnimation);
            } else {
                if (loadingAnimation != null) {
                    loadingAnimation.cancel();
                }
                loadingImage.setVisibility(View.GONE);
                nextButton.setText(getString(R.string.cj_pay_common_complete));
                loadingImage.clearAnimation();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The cached spinner animation. showLoading creates it on first use and cancels it when
     * loading ends.
     */
    private RotateAnimation loadingAnimation;

    @Override
    public void setupListeners(View root) {
        changePhoneText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        scrollView.setOnScrollListener(new TTCJPayObservableStateScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(TTCJPayObservableStateScrollView scrollView, boolean scrollState, int x, int y,
                    int oldX, int oldY) {
                // Any scroll hides the in-app keyboard. Focus is cleared only when the helper
                // reports that it actually dismissed the keyboard.
                if (KeyboardHelper.dismissKeyboardViewWithCallback(activityContext, keyboardView, null)) {
                    clearFocusAndCheckKeyboard();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks that DisplayUtils.isClickValid rejects are dropped before any branch runs.
        if (!DisplayUtils.isClickValid()) {
            return;
        }
        if (view.getId() == R.id.cj_pay_bind_phone_next_button) {
            clearFocusAndCheckKeyboard();
            // If the agreement is unchecked, the agreement screen opens with isReset true.
            // Confirming there comes back through onActivityResult with request code 1000, which
            // checks the box and sends the request.
            if (agreementController.isChecked()) {
                // With the agreement checked but canSubmit false, nothing happens. The button is
                // normally disabled in that state by refreshSubmitState.
                if (canSubmit) {
                    showLoading(true);
                    sendRepairMobileRequest();
                    EventTracker.trackEvent(getContext(), "wallet_add_phone_page_click", buildParams("0", "type", true));
                }
            } else {
                openAgreement(true);
            }
        } else if (view.getId() == R.id.cj_pay_result_page_bottom_monthty_pay_view) {
            // Pressing the authorize button hides the authorize block, focuses the code field
            // after the 300 ms delay, and sends a code request with an empty "mobile", as in the
            // link handler.
            getCodeContainer.setVisibility(View.GONE);
            focusInputDelayed(codeInputController.cardEditText);
            sendVerifyCode("");
            HashMap<String, String> params = new HashMap<>();
            params.put("button_name", "1");
            EventTracker.trackEvent(getContext(), "wallet_add_phone_page_getmessage_click", params);
            EventTracker.trackEvent(getContext(), "wallet_add_phone_page_authorize_click", buildParams("0", "type", true));
            EventTracker.trackEvent(getContext(), "wallet_add_phone_page_imp", buildParams("0", "source", false));

        } else if (view.getId() == R.id.cj_pay_result_page_bottom_look_detail_text
                || view.getId() == R.id.cj_pay_bt_orderConfirmMobile_layout) {
            // Switching to manual entry clears newPhoneNum. This turns off the pre-filled path in
            // the link handler and in refreshSubmitState, so the user must now type a number.
            newPhoneNum = "";
            phoneInputController.show();
            sendCodeText.setTextColor(getResources().getColor(R.color.cj_pay_color_primary));
            getCodeContainer.setVisibility(View.GONE);
            changePhoneText.setVisibility(View.GONE);
            focusInputDelayed(phoneInputController.cardEditText);
            phoneHintText.setText(R.string.cj_pay_please_input_phone_number_before);
            EventTracker.trackEvent(getContext(), "wallet_add_phone_page_authorize_click", buildParams("1", "type", true));
            EventTracker.trackEvent(getContext(), "wallet_add_phone_page_imp", buildParams("1", "source", false));

        } else if (view.getId() == R.id.cj_pay_rootLayout) {
            clearFocusAndCheckKeyboard();
        } else if (view.getId() == R.id.cj_pay_optional_name_no_click) {
            if (getActivity() == null) {
                return;
            }
            // Opens a fresh bind-phone screen with an empty phone argument, so that screen starts
            // in manual mode.
            startActivity(BindPhoneActivity.createIntent(getActivity(), bindParams, ""));
            getActivity().overridePendingTransition(R.anim.cj_pay_slide_bottom_in, 0);
            EventTracker.trackEvent(getContext(), "wallet_add_phone_page_phonenumber_change_click", null);
            // The host is finished 500 ms later, giving the new screen's slide-in time to run.
            // Setting isFinishSlideOut beforehand only happens when the host is a
            // BindCardBaseActivity.
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && getActivity() instanceof BindCardBaseActivity) {
                        BindCardBaseActivity activity = (BindCardBaseActivity) getActivity();
                        if (!activity.isFinishing()) {
                            activity.isFinishSlideOut = true;
                            activity.finish();
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Switches the send-code link between a clickable primary-colored get-code label and a grey,
     * non-clickable resend label. The countdown's onTick text overwrites the resend label.
     */
    public void setSendCodeEnabled(boolean enabled) {
        if (enabled) {
            sendCodeText.setClickable(true);
            sendCodeText.setTextColor(getResources().getColor(R.color.cj_pay_color_primary));
            sendCodeText.setText(R.string.cj_pay_get_verify_code);
        } else {
            sendCodeText.setClickable(false);
            sendCodeText.setTextColor(getResources().getColor(R.color.cj_pay_color_grey_c2c2c8));
            sendCodeText.setText(R.string.cj_pay_resend);
        }
    }

    public void sendVerifyCode(String phone) {
        // Checks the network before anything else, so an offline tap shows a toast and neither
        // disables the link nor starts the countdown.
        if (!DisplayUtils.isNetworkAvailable(getContext())) {
            DisplayUtils.showToast(getActivity(), getString(R.string.cj_pay_network_error));
            return;
        }
        NetworkCallback responseCallback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                // Success and failure bodies go through the same handler, which reads the result
                // from the JSON itself.
                onSendCodeResponse(responseJson);
            }

            @Override
            public void onFailure(JSONObject errorJson) {
                onSendCodeResponse(errorJson);
            }

        };
        // After onDestroy sets countDownTimer to null, this returns before any request is sent.
        if (requestManager == null || countDownTimer == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("merchant_id", CashierManager.getInstance().newMerchantId);
            requestParams.put("method", "cashdesk.wap.user.userverify");
            // Receives either an empty string or the typed digits, depending on which caller chose
            // the number.
            requestParams.put("mobile", phone);
            requestParams.put("pwd_level", "2");
            requestParams.put("service", "repair_mobile");
            requestParams.put("risk_info", PayCommonUtils.buildPayerInfo(activity, false).toJson().toString());
        } catch (JSONException e) {
        }
        requestManager.request(responseCallback, requestParams, "tp.cashdesk.user_verify");
        // The link is disabled and the countdown starts as soon as the request is sent, without
        // waiting for its response.
        setSendCodeEnabled(false);
        countDownTimer.start();
    }

    public void onSendCodeResponse(JSONObject responseJson) {
        MobileInfoResponse response = new MobileInfoResponse(responseJson);
        // The "CD0000" code shows a fixed sent toast. Any other code shows the server message, and
        // nothing is shown if that message is empty.
        if (response.isResponseOK("CD0000")) {
            DisplayUtils.showToast(getActivity(), "验证码已发送");
        } else if (!TextUtils.isEmpty(response.msg)) {
            DisplayUtils.showToast(getActivity(), response.msg);
        }
    }

    public void openAgreement(boolean isReset) {
        if (getActivity() == null) {
            return;
        }
        boolean hasDefaultAgreement = false;
        boolean needChecked = isReset;
        // getAgreementList always holds two entries, so the first branch runs here. It sends no
        // default agreement and passes needChecked as false.
        if (getAgreementList().size() > 1) {
            hasDefaultAgreement = false;
            needChecked = false;
        } else {
            hasDefaultAgreement = true;
            needChecked = isReset;
        }
        Intent intent = WithdrawAgreementActivity
                .newIntent(getActivity(), hasDefaultAgreement ? 1 : 0, getAgreementList(),
                        isReset, needChecked, true, !isReset, CashierConstants.OperationType.BIND_PHONE);
        // Request code 1000 is the one onActivityResult matches to check the agreement and submit.
        startActivityForResult(intent, 1000);
        PayCommonUtils.applyFadeTransition(getActivity());
    }

    private void sendRepairMobileRequest() {
        // The spinner is turned off here because the next-button path already turned it on before
        // calling this method.
        if (!DisplayUtils.isNetworkAvailable(getContext())) {
            showLoading(false);
            DisplayUtils.showToast(getActivity(), getString(R.string.cj_pay_network_error));
            return;
        }
        NetworkCallback responseCallback = new NetworkCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                onBindResponse(response);
            }

            @Override
            public void onFailure(JSONObject errorJson) {
                onBindResponse(errorJson);
            }
        };
        if (requestManager == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        String smsCode = codeInputController.getText();
        // Only the typed number is read. In pre-filled mode it is usually empty, so "mobile" is
        // left out of the request.
        String phone = inputPhoneNum;
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("merchant_id", CashierManager.getInstance().newMerchantId);
            requestParams.put("method", "cashdesk.wap.user.repairmobile");
            requestParams.put("sms", smsCode);
            // The "mobile" key is added only when a number was typed. The "sms" value is always
            // taken from the code field.
            if (!TextUtils.isEmpty(phone)) {
                requestParams.put("mobile", phone);
            }
            requestParams.put("service", "repair_mobile");
            requestParams.put("risk_info", PayCommonUtils.buildPayerInfo(activity, false).toJson().toString());
        } catch (JSONException e) {
        }
        requestManager.request(responseCallback, requestParams, "tp.cashdesk.repair_mobile");
    }

    // "1" when no phone number was passed in and the user has to type one
    private String getInitialFlag() {
        return TextUtils.isEmpty(newPhoneNum) ? "1" : "0";
    }

    public void onBindResponse(JSONObject response) {
        // The spinner stops before the response is inspected, so every outcome puts the next
        // button back to its normal label.
        showLoading(false);
        MobileInfoResponse responseParser = new MobileInfoResponse(response);
        HashMap<String, String> params = new HashMap<>();
        // "CD0000" goes to the first card-binding step with the same bind parameters and finishes
        // the host right away. Tracking reports result "0".
        if (responseParser.isResponseOK("CD0000")) {
            params.put("result", "0");
            if (getActivity() != null) {
                FragmentActivity activity = getActivity();
                Intent intent = BindCardFirstStepActivity.createIntent(getActivity(), bindParams);
                // The intent is passed to IntentHook.onStartActivity before the activity starts
                // it.
                IntentHook.onStartActivity(intent);
                activity.startActivity(intent);
                PayCommonUtils.applyActivityTransition(getActivity());
                getActivity().finish();
            }
        } else if (TextUtils.equals("CD1819", responseParser.code)) {
            if (getActivity() != null) {
                // In this branch, result "1" is recorded only when an activity is attached.
                // Otherwise the tracked event has no "result" entry.
                params.put("result", "1");
                startActivity(BindCardWelcomeBackActivity.createIntent(getActivity(), bindParams));
                getActivity().overridePendingTransition(R.anim.cj_pay_slide_bottom_in, 0);
                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && getActivity() instanceof BindCardBaseActivity) {
                            BindCardBaseActivity activity = (BindCardBaseActivity) getActivity();
                            if (!activity.isFinishing()) {
                                activity.isFinishSlideOut = true;
                                activity.finish();
                            }
                        }
                    }
                }, 500);
            }
        } else {
            params.put("result", "1");
            // Any other code shows the server message, or the generic data-exception text when the
            // server message is empty.
            if (!TextUtils.isEmpty(responseParser.msg)) {
                DisplayUtils.showToast(getActivity(), responseParser.msg);
            } else {
                DisplayUtils.showToast(getActivity(), getString(R.string.cj_pay_data_exception));
            }
        }
        // One result event is tracked per response, whichever branch ran.
        EventTracker.trackEvent(getContext(), "wallet_add_phone_page_verify_message_result", params);
    }

    public void refreshSubmitState() {
        // Both parts must hold: some code text, and either a typed or a pre-filled number. For
        // example, a code "1234" with an empty typed number but a pre-filled number gives true. An
        // empty code gives false whatever the phone is.
        if (!TextUtils.isEmpty(codeInputController.getText()) && (!TextUtils.isEmpty(inputPhoneNum) || !TextUtils
                .isEmpty(newPhoneNum))) {
            canSubmit = true;
        } else {
            canSubmit = false;
        }
        // The button's enabled state always matches canSubmit, so onClick's canSubmit check agrees
        // with what the user sees.
        nextButton.setEnabled(canSubmit);
    }

    /**
     * Clears focus from both fields and returns whether the in-app keyboard was dismissed. The
     * scroll listener uses this call to dismiss the keyboard first.
     */
    public boolean clearFocusAndCheckKeyboard() {
        phoneInputController.cardEditText.clearFocus();
        codeInputController.cardEditText.clearFocus();
        return KeyboardHelper.dismissKeyboardView(activityContext, keyboardView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover the case where initData skipped creating the inputs because no
        // activity was attached. Each resume calls disableSystemInput on both fields.
        if(phoneInputController != null) {
            KeyboardHelper.disableSystemInput(getActivity(), phoneInputController.cardEditText);
        }
        if(codeInputController != null) {
            KeyboardHelper.disableSystemInput(getActivity(), codeInputController.cardEditText);
        }
    }

    public ArrayList<UserAgreement> getAgreementList() {
        // Built lazily on first call and cached afterwards. The account agreement is marked
        // default_choose; the privacy one keeps the default value.
        if (agreementList == null) {
            agreementList = new ArrayList<>();
            UserAgreement accountAgreement = new UserAgreement();
            accountAgreement.title = getString(R.string.cj_pay_account_agreement);
            accountAgreement.content_url = "https://pay-host.example/activity/protocol/hzAccount";
            accountAgreement.default_choose = true;
            UserAgreement privacyAgreement = new UserAgreement();
            privacyAgreement.title = getString(R.string.cj_pay_account_privacy);
            privacyAgreement.content_url = "https://pay-host.example/activity/protocol/privacy";
            agreementList.add(accountAgreement);
            agreementList.add(privacyAgreement);
        }
        return agreementList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result is handled. Cancelling the agreement screen leaves the checkbox
        // and the form unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1000:
                // The box is checked before sending, because confirming the agreement screen
                // stands in for the user ticking it.
                agreementController.check();
                sendRepairMobileRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their callbacks do not reach views that are being torn
        // down.
        if (requestManager != null) {
            requestManager.cancelAll();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Setting the timer to null after cancelling it makes any later sendVerifyCode call
            // return before sending.
            countDownTimer = null;
        }
    }
}
