/*
 * Shows one bank card taken from shared cashier state, collects a phone number through a custom
 * keypad and an agreement checkbox, and submits them with a prefetched order so the user can go on
 * to code verification. initArguments resolves the card and its agreement list and starts two
 * background requests: one for the activation order used on submit, and one for the parameters
 * used by the switch-card link. When the network comes back, whichever of the two still has no
 * ulParamMap is requested again. initData builds the card view, the input and the listeners, and
 * every input or checkbox change ends in updateSubmitButton. Submitting turns on a loading state
 * that locks the input and sets the host's backPressBlocked flag until the response handler clears
 * it. The handler then shows an error dialog or opens the verification screen. Analytics events
 * are sent only while CashierManager.pendingResponse is non-null.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CashierConstants;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.fragment.AgreementListFragment;
import com.android.ttcjpaysdk.model.BankCardInfo2;
import com.android.ttcjpaysdk.model.BankUserInfo;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.model.CashDeskInfo;
import com.android.ttcjpaysdk.model.UserAgreement;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.cardinput.AgreementHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.cardinput.CardInputHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.cardinput.CardNumberInputHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.mybankcard.cardlist.BankCardListAdapter;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.AnimationUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.WithdrawHelper;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.OnSingleClickListener;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTCJPayBindCardActivateCardFragment extends TTCJPayV4BaseFragment {
    private ImageView loadingView;
    private FrameLayout bankCardContainer;
    private RelativeLayout inputContainer;
    private TTCJPayKeyboardView keyboardView;
    private LinearLayout agreementContainer;
    private TextView tipView;
    private TTCJPayCustomButton submitButton;
    private TextView switchCardView;
    private ImageView backButton2;

    private BindCardRequests bindCardService;
    private RotateAnimation loadingAnimation;
    private BankCardInfo2 bankCardInfo;
    /**
     * Set in initArguments when the card type, lowercased, is cmb_debit or cmb_credit; it decides
     * whether the fallback agreement list gets its extra first entry.
     */
    private boolean isCmbCard;
    /**
     * Agreements supplied by the card itself; may be null or empty, in which case agreements is
     * built from defaults instead.
     */
    private ArrayList<UserAgreement> agreementInfos;

    public CardNumberInputHolder cardNumberInput;
    public AgreementHolder agreementView;
    /**
     * Final agreement list shown and passed to the agreement page; it always has at least one
     * entry, and its size picks the page's start index in openAgreementPage.
     */
    ArrayList<UserAgreement> agreements;
    /**
     * Mirrors the submit button's enabled state; the submit click handler returns early while it
     * is false.
     */
    public boolean nextEnabled;
    /**
     * Result of requestActivateOrder, holding both success and failure bodies; its ulParamMap is
     * sent with the SMS sign request and supplies bizOrderNo on success.
     */
    public UnionPayResponse activateOrder;
    /**
     * Result of requestBindCardParams; the switch-card link refuses to proceed while
     * isUlParamMapEmpty reports it as not loaded.
     */
    public UnionPayResponse bindCardParams;
    /**
     * In-flight guards so a network-change retry cannot start a second request of the same kind.
     */
    public boolean isOrderRequesting;
    public boolean isInfoRequesting;
    /**
     * Kept in a field so the dialog's own click listeners can dismiss it.
     */
    public CJPayDialog bindDialog;
    /**
     * Makes the phone-input analytics event fire at most once per fragment instance.
     */
    boolean phoneInputTracked;

    @Override
    public int getLayoutId() {
        return 2131692681;
    }

    @Override
    public void initArguments() {
        bindCardService = new BindCardRequests();
        // Scene 1001 takes the card straight from the pending request, and scene 1005 looks it up
        // in the checkout response by CardFlowHelper.lastCode; any other scene leaves bankCardInfo
        // null.
        if (CardFlowHelper.bindScene == 1001) {
            if (CashierManager.pendingRequest != null) {
                bankCardInfo = CashierManager.pendingRequest.cardInfo;
            }
        } else if (CardFlowHelper.bindScene == 1005) {
            if (CashierManager.checkoutResponse != null) {
                bankCardInfo = getActivateCardInfo(CashierManager.checkoutResponse);
            }
        }
        if (bankCardInfo != null) {
            if (bankCardInfo.cardType.toLowerCase().equals("cmb_debit")
                    || bankCardInfo.cardType.toLowerCase().equals("cmb_credit")) {
                isCmbCard = true;
            }
            agreementInfos = bankCardInfo.userAgreements;
        }
        // Both requests start here, before any view exists, so the order and parameters are
        // usually ready by the time the user taps a button.
        requestActivateOrder();
        requestBindCardParams();

        ArrayList<UserAgreement> agreementList = new ArrayList<>();
        // Fallback when the card brings no agreements: the quick-pay agreement is always added,
        // with the cmb agreement before it for cmb cards, so the list holds two entries for those
        // cards and one for all others.
        if (agreementInfos != null && !agreementInfos.isEmpty()) {
            agreementList.addAll(agreementInfos);
        } else {
            UserAgreement cmbAgreement = new UserAgreement();
            cmbAgreement.title = getString(2131569466);
            cmbAgreement.content_url = "https://protocol.example/activity/protocol/CMB";

            UserAgreement quickPayAgreement = new UserAgreement();
            quickPayAgreement.title = getString(2131569467);
            quickPayAgreement.content_url = "https://protocol.example/activity/protocol/quickpay";

            if (isCmbCard) {
                agreementList.add(cmbAgreement);
            }
            agreementList.add(quickPayAgreement);
        }
        agreements = agreementList;
    }

    @Override
    public void initViews(View view) {
        backButton2 = (ImageView) view.findViewById(2131175441);
        bankCardContainer = (FrameLayout) view.findViewById(2131168296);
        inputContainer = (RelativeLayout) view.findViewById(2131173556);
        keyboardView = (TTCJPayKeyboardView)view.findViewById(2131175527);
        agreementContainer = (LinearLayout) view.findViewById(2131170925);
        tipView = (TextView) view.findViewById(2131176665);
        submitButton = (TTCJPayCustomButton) view.findViewById(2131176487);
        loadingView = (ImageView) view.findViewById(2131169891);
        switchCardView = (TextView) view.findViewById(2131176004);
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        backButton2.setImageResource(2130843473);
        // With no resolved card the name is empty and the tip still renders; the spaces added
        // around the name mark its bounds for highlighting.
        String displayName = bankCardInfo != null ? bankCardInfo.frontBankCodeName : "";
        String tip = getString(2131569454, " " + displayName + " ");
        // The highlighted range runs from the first to the last space in the formatted tip. For
        // example, a name of Bank inserted as " Bank " gives a range covering exactly that name,
        // as long as the template text itself adds no spaces.
        tipView.setText(AnimationUtils.highlightText(tip, tip.indexOf(" "), tip.lastIndexOf(" ")));

        // The holder is filled by hand from the included card layout so the card list adapter's
        // static binder can draw this single card the same way it draws list rows.
        BankCardListAdapter.CardViewHolder cardViewHolder = new BankCardListAdapter.CardViewHolder();

        cardViewHolder.root = (RelativeLayout) bankCardContainer.findViewById(2131175451);
        cardViewHolder.logo = (ImageView) bankCardContainer.findViewById(2131175448);
        cardViewHolder.title = (TextView) bankCardContainer.findViewById(2131175457);
        cardViewHolder.arrow = (ImageView) bankCardContainer.findViewById(2131175592);
        cardViewHolder.subtitle = (TextView) bankCardContainer.findViewById(2131175458);
        cardViewHolder.cardNumber = (TextView) bankCardContainer.findViewById(2131175453);
        cardViewHolder.maskView = bankCardContainer.findViewById(2131175637);

        if (bankCardInfo != null) {
            // This mutates the shared card object itself, which is the same reference held by the
            // pending request in scene 1001, before it is bound.
            bankCardInfo.cardStyle = "2";
            BankCardListAdapter.bindViewHolder(cardViewHolder, bankCardInfo, getActivity(), false);
        }

        // The input and keypad need an attached activity; without one cardNumberInput stays null,
        // and updateSubmitButton then keeps the button disabled.
        if (getActivity() != null) {
            String presetCardNumber = null;
            // A non-empty mobileMask from the card is both handed to the holder and written into
            // the field below, so the user starts from that value.
            if (bankCardInfo != null && !TextUtils.isEmpty(bankCardInfo.mobileMask)) {
                presetCardNumber = bankCardInfo.mobileMask;
            }
            KeyboardHelper keyboardHelper = new KeyboardHelper(true, keyboardView);

            cardNumberInput = new CardNumberInputHolder(inputContainer, keyboardHelper, presetCardNumber);
            CardInputHolder.CardInputInfo cardInfo = new CardInputHolder.CardInputInfo(
                    getString(2131569493),
                    getString(2131569495)
            );
            cardNumberInput.setCardInfo(cardInfo);
            cardNumberInput.cardEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    // The phone-input event is sent only while the holder reports no cardNumber,
                    // and only once because of phoneInputTracked; the button state is refreshed on
                    // every edit either way.
                    if (cardNumberInput.cardNumber == null && getActivity() != null) {
                        if (CashierManager.pendingResponse != null
                                && !phoneInputTracked) {
                            Map<String, String> params = WithdrawHelper.getSourceParams(getActivity());
                            params.put("bank_name", CashierManager.pendingRequest.bankName);
                            if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
                                CashierManager.getInstance().observer.onEvent(
                                        "wallet_bcard_activate_page_phonenumber_input",
                                        params
                                );
                                phoneInputTracked = true;
                            }
                        }
                    }
                    updateSubmitButton();
                }
            });
            keyboardHelper.setKeyListener(new KeyboardHelper.KeyListener() {
                @Override
                public void onDeleteKey() {
                    // Each delete key press lets the holder animate its hint back in, which feeds
                    // the isHintShown check in updateSubmitButton.
                    cardNumberInput.animateHintIn();
                }
            });
            if (presetCardNumber != null) {
                cardNumberInput.setCardNumber(presetCardNumber);
            }
        }

        String initTitle = "";
        agreementView = new AgreementHolder(agreementContainer, agreements, initTitle, false);
        agreementView.listener = new AgreementHolder.AgreementListener() {
            @Override
            public void onCheckedChanged(boolean state) {
                updateSubmitButton();
                String relation = state ? "1" : "0";
                trackAgreementChoice(relation);
            }

            @Override
            public void onAgreementClick() {
                // Tapping an agreement link while a submission is loading is ignored, so the
                // agreement page cannot open over an in-flight request.
                if (isLoadingShowing()) {
                    return;
                }
                // Opened with autoCheck false, but the result still comes back with request code
                // 0x2b, so an OK result from this page also checks the box and submits.
                openAgreementPage(false);
                trackAgreementClick();
            }
        };

        submitButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!nextEnabled) {
                    return;
                }
                if (isLoadingShowing()) {
                    return;
                }
                hideKeyboard();
                trackButtonClick(getString(2131569453));
                // An unchecked agreement does not block submission: the agreement page opens with
                // autoCheck true, and its OK result checks the box and calls submitBindCard from
                // onActivityResult.
                if (!agreementView.isChecked()) {
                    openAgreementPage(true);
                } else {
                    submitBindCard();
                }
            }
        });

        switchCardView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without loaded parameters the user gets the error dialog; the id "-1" matches
                // neither special code, so it is shown as button type "3".
                if (isUlParamMapEmpty(bindCardParams)) {
                    showBindCardError(getString(2131569540), "-1");
                    return;
                }
                trackButtonClick(getString(2131569452));
                Context context = activityContext;
                UnionPayResponse params = bindCardParams;
                // bizOrderNo is cleared first and set only when parameters exist, so a stale order
                // number from an earlier flow is not carried into the first-step screen.
                CardFlowHelper.bizOrderNo = null;
                if (params != null && params.ulParamMap != null) {
                    CardFlowHelper.bizOrderNo = params.ulParamMap.get("bizOrderNo");
                    CardFlowHelper.phoneStepShown = false;
                    Intent intent = new Intent(context, BindCardFirstStepActivity.class);
                    intent.putExtra("param_ul_params", params);
                    intent.putExtra("from_activate_card", true);
                    context.startActivity(intent);
                }
                // The transition is applied even when no activity was started above.
                PayCommonUtils.applyActivityTransition(getActivity());
            }
        });

        // Page impression event, sent once when the data is set up and only while a pending
        // response exists.
        if (getActivity() != null && CashierManager.pendingResponse != null) {
            Map<String, String> funcParams = WithdrawHelper.getSourceParams(getActivity());
            funcParams.put("bank_name", CashierManager.pendingRequest.bankName);
            if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
                CashierManager.getInstance().observer.onEvent(
                        "wallet_bcard_activate_page_imp",
                        funcParams
                );
            }
        }
    }

    @Override
    public void setupListeners(View view) {
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // Back is routed through the activity's own handling, which can read the
                    // backPressBlocked flag that setLoading maintains.
                    getActivity().onBackPressed();
                }
            }
        });
        keyboardView.applyNormalStyle();
        keyboardView.setOnDoneListener(new TTCJPayKeyboardView.OnDoneListener() {
            @Override
            public void onDone() {
                hideKeyboard();
            }
        });
        // Registration here is paired with unregisterConnectivityReceiver in onDestroyView;
        // onNetworkChanged relies on it.
        registerConnectivityReceiver();
    }

    @Override
    public void onNetworkChanged(boolean isAvailable) {
        if (isAvailable) {
            // Only requests whose stored result still lacks a ulParamMap are repeated; the
            // in-flight flags inside each request method stop duplicates.
            if (isUlParamMapEmpty(activateOrder)) {
                requestActivateOrder();
            }
            if (isUlParamMapEmpty(bindCardParams)) {
                requestBindCardParams();
            }
        }
    }

    /**
     * Linear scan of the checkout's card list comparing cardId with CardFlowHelper.lastCode;
     * TextUtils.equals treats two nulls as equal. With no match it returns null, which later makes
     * submitBindCard return without doing anything.
     */
    private BankCardInfo2 getActivateCardInfo(CashDeskInfo checkoutResponse) {
        String cardId = CardFlowHelper.lastCode;
        Iterator iterator = checkoutResponse.payChannels.processInfo.cards.iterator();
        while (iterator.hasNext()) {
            BankCardInfo2 card = (BankCardInfo2) iterator.next();
            if (TextUtils.equals(cardId, card.cardId)) {
                return card;
            }
        }
        return null;
    }

    /**
     * Sends a click event with the given button label; callers pass the same string resources
     * shown on screen.
     */
    public void trackButtonClick(String name) {
        if (getActivity() != null && CashierManager.pendingResponse != null) {
            Map<String, String> funcParams = WithdrawHelper.getSourceParams(getActivity());
            funcParams.put("button_name", name);
            if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
                CashierManager.getInstance().observer.onEvent(
                        "wallet_bcard_activate_page_click",
                        funcParams
                );
            }
        }
    }

    private void trackAgreementClick() {
        if (getActivity() != null && CashierManager.pendingResponse != null) {
            Map<String, String> funcParams = WithdrawHelper.getSourceParams(getActivity());
            // The agreement titles are joined into one value, so the event reports every agreement
            // in the list rather than the one that was tapped.
            funcParams.put("agreement_type", AgreementListFragment.joinTitles(agreements));
            EventTracker.trackEvent(
                    getContext(),
                    "wallet_agreement_click",
                    funcParams
            );
        }
    }

    private void trackAgreementChoice(String value) {
        if (getActivity() != null && CashierManager.pendingResponse != null) {
            Map<String, String> funcParams = WithdrawHelper.getSourceParams(getActivity());
            funcParams.put("status", value);
            if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
                CashierManager.getInstance().observer.onEvent(
                        "wallet_agreement_choose",
                        funcParams
                );
            }
        }
    }

    /**
     * The spinner's visibility is the single loading flag read by isLoadingShowing; while it is
     * shown, the button text is blanked and the phone field cannot take focus.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            submitButton.setText("");
            if (loadingAnimation == null) {
                // Created once and reused on later calls: a full 360 degree turn every 500 ms.
                loadingAnimation = AnimationUtils.createRotateAnimation(500L, 360.0F);
            }
            loadingView.startAnimation(loadingAnimation);
            setInputFocusable(false);
            // The cast requires the host to be BindCardActivateCardActivity; the flag set there is
            // cleared again in the else branch.
            if (getActivity() != null) {
                ((BindCardActivateCardActivity) getActivity()).backPressBlocked = true;
            }
        } else {
            loadingView.setVisibility(View.GONE);
            submitButton.setText(getString(2131569453));
            loadingView.clearAnimation();
            setInputFocusable(true);
            if (loadingAnimation != null) {
                loadingAnimation.cancel();
            }
            if (getActivity() != null) {
                ((BindCardActivateCardActivity) getActivity()).backPressBlocked = false;
            }
        }
    }

    public boolean isLoadingShowing() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

    public boolean hideKeyboard() {
        // Returns the value given by KeyboardHelper.dismissKeyboardView; the focus is cleared in a
        // later main-thread message, after the current event has finished.
        boolean keyboardVisible = KeyboardHelper.dismissKeyboardView(activityContext, keyboardView);
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                cardNumberInput.cardEditText.clearFocus();
            }
        });
        return keyboardVisible;
    }

    /**
     * Both flags must change together, or the field could still take focus by touch while loading.
     */
    private void setInputFocusable(boolean flag) {
        cardNumberInput.cardEditText.setFocusable(flag);
        cardNumberInput.cardEditText.setFocusableInTouchMode(flag);
    }

    public void updateSubmitButton() {
        // Enabled only when the field has exactly 13 characters and the holder is not showing its
        // hint; the button stays visible in both branches, and only its enabled state and
        // nextEnabled change.
        boolean enabled = false;
        // 13 characters: the full phone number including its separating spaces
        if (cardNumberInput != null
                && cardNumberInput.cardEditText.length() == 13
                && !cardNumberInput.isHintShown) {
            enabled = true;
        }

        if (enabled) {
            nextEnabled = true;
            submitButton.setEnabled(true);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            nextEnabled = false;
            submitButton.setEnabled(false);
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    public void openAgreementPage(boolean autoCheck) {
        if (getActivity() == null) {
            return;
        }
        int jumpIndex;
        boolean checkOnReturn;
        // With two or more agreements the page starts at index 0 and checkOnReturn is false. With
        // a single agreement it starts at index 1 and checkOnReturn follows autoCheck, so a
        // single-agreement list opened from the submit button passes true for both.
        if (agreements.size() > 1) {
            jumpIndex = 0;
            checkOnReturn = false;
        } else {
            checkOnReturn = autoCheck;
            jumpIndex = 1;
        }
        Intent i = WithdrawAgreementActivity.newIntent(
                getActivity(),
                jumpIndex,
                agreements,
                autoCheck,
                checkOnReturn,
                true,
                !autoCheck,
                CashierConstants.OperationType.ACTIVATE_CARD
        );
        // Request code 0x2b must match the case handled in onActivityResult.
        startActivityForResult(i, 0x2b);
        PayCommonUtils.applyFadeTransition(getActivity());
    }

    public void submitBindCard() {
        // Returns without turning on loading when there is no activity or no resolved card, so the
        // spinner never gets stuck on.
        if (getActivity() == null) {
            return;
        }
        if (bankCardInfo == null) {
            return;
        }

        setLoading(true);
        final BankUserInfo bankUserInfo = new BankUserInfo();
        bankUserInfo.bank_name = bankCardInfo.frontBankCodeName;
        bankUserInfo.card_no = bankCardInfo.cardNo;
        // Spaces from the formatted field are stripped before sending; for example, 123 4567 8901
        // becomes 12345678901.
        bankUserInfo.bank_mobile_no = cardNumberInput.getText().replaceAll(" ", "");
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                handleBindResponse(result, bankUserInfo);
            }
            @Override
            public void onFailure(JSONObject result) {
                handleBindResponse(result, bankUserInfo);
            }
        };

        if (bindCardService != null) {
            // Both success and failure go to handleBindResponse, which is what turns loading off
            // again.
            bindCardService.signSms(activateOrder, bankUserInfo, callback);
        }
    }

    public void handleBindResponse(JSONObject jsonObj, BankUserInfo bankUserInfo) {
        // The spinner is cleared 400 ms later on the main handler, and skipped if the activity is
        // gone or finishing by then.
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                setLoading(false);
            }
        }, 400);
        // Cleared first and set only on success, so a failed attempt leaves no order number
        // behind.
        CardFlowHelper.bizOrderNo = null;
        if (jsonObj != null) {
            // A body with error_code shows a generic toast but is still read for retCode below.
            if (jsonObj.has("error_code") && getActivity() != null) {
                DisplayUtils.showToast(
                        getActivity(),
                        getActivity().getResources().getString(2131569594)
                );
            }
            // optString returns an empty string for a missing key, so a body with no retCode
            // counts as a failure, and an empty retMsg shows no dialog at all.
            String retCode = jsonObj.optString("retCode");
            String retMsg = jsonObj.optString("retMsg");
            try {
                if (!"0000".equals(retCode)) {
                    if (!TextUtils.isEmpty(retMsg)) {
                        showBindCardError(retMsg, retCode);
                    }
                } else {
                    // Success needs a token in the body and an activation order with a ulParamMap;
                    // the token and the typed bank user info go to the verification screen.
                    String token = jsonObj.getString("token");
                    CardFlowHelper.bizOrderNo = activateOrder.ulParamMap.get("bizOrderNo");
                    activityContext.startActivity(WithdrawPwdOrSmsCodeCheckActivity.newResendIntent(
                            activityContext,
                            activateOrder,
                            bankUserInfo,
                            token,
                            false
                    ));
                    PayCommonUtils.applyFadeTransition((Activity) activityContext);
                }
            } catch (JSONException e) {
            }
        }
    }

    public void showBindCardError(String message, String id) {
        ButtonInfo errorButtonInfo = new ButtonInfo();
        errorButtonInfo.pageDesc = message;
        // For the two listed codes the server message is replaced by a fixed string and the dialog
        // uses button type "2"; any other code keeps the server message with type "3". For
        // example, id "-1" from the switch-card link gives type "3".
        if (id.equals("40091409") || id.equals("40090067")) {
            errorButtonInfo.buttonType = "2";
            errorButtonInfo.pageDesc = getString(2131569474);
        } else {
            errorButtonInfo.buttonType = "3";
        }
        errorButtonInfo.buttonDesc = getString(2131569473);
        errorButtonInfo.leftButtonDesc = getString(2131569527);
        errorButtonInfo.buttonStyle = 1;
        errorButtonInfo.rightButtonDesc = getString(2131569478);
        errorButtonInfo.buttonCount = 2;
        showErrorDialog(errorButtonInfo);
    }

    private void showErrorDialog(ButtonInfo buttonInfo) {
        if (getActivity() == null) {
            return;
        }

        String message = buttonInfo.leftButtonDesc;
        String secondaryMessage = buttonInfo.rightButtonDesc;
        String yesTitle = buttonInfo.buttonDesc;

        // Type "2" keeps the left and right texts and drops the single button title; any other
        // type blanks both side texts and keeps only that title.
        if ("2".equals(buttonInfo.buttonType)) {
            yesTitle = "";
        } else {
            message = "";
            secondaryMessage = message;
        }

        // Three click listeners are passed: the first and third only dismiss, and the second also
        // refocuses the phone field and shows the fixed error hint under it.
        bindDialog = PayCommonUtils.createCommonDialog(
                getActivity(),
                buttonInfo.pageDesc,
                "",
                message,
                secondaryMessage,
                yesTitle,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindDialog.dismiss();
                        cardNumberInput.cardEditText.requestFocus();
                        cardNumberInput.showHintError(getString(2131569474));
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindDialog.dismiss();
                    }
                },
                0,
                0,
                getResources().getColor(2131626244),
                false,
                getResources().getColor(2131626244),
                false,
                getResources().getColor(2131626244),
                false,
                2131493229
        );

        bindDialog.show();
    }

    private void requestBindCardParams() {
        // Offline calls send nothing and reset the in-flight flag, so a later onNetworkChanged can
        // start the request.
        if (DisplayUtils.isNetworkAvailable(getContext())) {
            if (bindCardService != null) {
                if (isInfoRequesting) {
                    return;
                }
                NetworkCallback callback = new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        isInfoRequesting = false;
                        // Failure bodies are stored too, so isUlParamMapEmpty, not the callback
                        // used, decides whether the result counts as loaded.
                        bindCardParams = new UnionPayResponse(result);
                    }

                    @Override
                    public void onFailure(JSONObject e) {
                        isInfoRequesting = false;
                        bindCardParams = new UnionPayResponse(e);
                    }
                };
                bindCardService.addCardWithSource(getContext(), callback);
                isInfoRequesting = true;
            }
            return;
        }
        isInfoRequesting = false;
    }

    private void requestActivateOrder() {
        if (DisplayUtils.isNetworkAvailable(getContext())) {
            if (bindCardService != null) {
                if (isOrderRequesting) {
                    return;
                }
                NetworkCallback callback = new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        isOrderRequesting = false;
                        activateOrder = new UnionPayResponse(result);
                    }

                    @Override
                    public void onFailure(JSONObject e) {
                        isOrderRequesting = false;
                        activateOrder = new UnionPayResponse(e);
                    }
                };
                if (bankCardInfo != null) {
                    // The activation order is requested for the resolved card's cardId and is only
                    // sent when a card was found.
                    bindCardService.addCard(getContext(), callback, bankCardInfo.cardId);
                }
                isOrderRequesting = true;
            }
            return;
        }
        isOrderRequesting = false;
    }

    /**
     * Treated as not loaded when the response or its ulParamMap is null; network retries and the
     * switch-card link both use this check.
     */
    public static boolean isUlParamMapEmpty(UnionPayResponse response) {
        return response == null || response.ulParamMap == null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out of the agreement page,
        // leaves the checkbox and the form unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0x2b:
                // The box is checked before submitting, so the view shows consent that matches the
                // request being sent.
                agreementView.check();
                submitBindCard();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bindCardService != null) {
            // Pending requests are cancelled along with the view, so their callbacks do not touch
            // views that are gone.
            bindCardService.cancelAll();
        }
        unregisterConnectivityReceiver();
    }
}
