/*
 * Collects and checks the card holder's identity for binding a card, then asks the bank to send an
 * SMS code. initArguments takes the card-add parameters, the card reply and the user info from the
 * host activity's intent, and initData prefills the name and ID type from that user info. Tapping
 * the ID type opens a picker whose result replaces idType. Next runs collectUserInfo, and only a
 * valid result goes on to signSms, whose success opens the code check page with the returned
 * token.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.model.BankUserInfo;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankCardResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.util.DisplayUtils;

import org.json.JSONObject;

/**
 * Identity step of binding a card: the holder's name, ID type (chosen on BindCardIdSelectorActivity),
 * ID number and the phone number the bank holds. "Next" checks the fields and builds the
 * BankUserInfo that the bank's SMS sign step needs.
 */
public class TTCJPayBindCardVerifyIDFragment extends TTCJPayV4BaseFragment {
    /**
     * Marks the picker request; only a result with this code and RESULT_OK changes idType.
     */
    private static final int REQUEST_ID_TYPE = 1001;

    private EditText nameEdit;
    private TextView idTypeText;
    private EditText idNoEdit;
    private EditText phoneEdit;
    private TextView errorText;
    private TextView nextButton;

    /**
     * This and the next two fields are read from intent extras in initArguments and are null when
     * an extra is missing; userInfo and bankCardResponse are null-checked before use.
     */
    public UnionPayResponse cardAddParams;
    public BankCardResponse bankCardResponse;
    public UserInfo userInfo;
    public boolean isFromResetPassword;
    /**
     * Starts as MAINLAND and changes only through the prefill in initData or the picker result;
     * isValidIdNo chooses its pattern from it.
     */
    public BankUserInfo.IdType idType = BankUserInfo.IdType.MAINLAND;

    @Override
    protected int getLayoutId() {
        return R.layout.cj_pay_fragment_bind_card_verify_id;
    }

    @Override
    protected void initViews(View view) {
        nameEdit = view.findViewById(R.id.cj_pay_bind_card_verify_name);
        idTypeText = view.findViewById(R.id.cj_pay_bind_card_verify_id_type);
        idNoEdit = view.findViewById(R.id.cj_pay_bind_card_verify_id_no);
        phoneEdit = view.findViewById(R.id.cj_pay_bind_card_verify_phone);
        errorText = view.findViewById(R.id.cj_pay_bind_card_verify_error);
        nextButton = view.findViewById(R.id.tt_cj_pay_next_step_button);
    }

    @Override
    protected void initArguments() {
        // Needs an attached activity, because getActivity() is dereferenced here.
        cardAddParams = (UnionPayResponse) getActivity().getIntent().getSerializableExtra("param_card_add_info");
        bankCardResponse = (BankCardResponse) getActivity().getIntent().getSerializableExtra("param_bank_card_info");
        userInfo = (UserInfo) getActivity().getIntent().getSerializableExtra("param_user_info");
        isFromResetPassword = getBooleanArg("param_is_from_reset_password", false);
    }

    @Override
    protected void initData(View view, Bundle bundle) {
        if (titleView != null) {
            titleView.setText(R.string.cj_pay_bind_card_verify_id_title);
        }
        // A user the server already knows by real name keeps that name and ID type.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.m_name)) {
            nameEdit.setText(userInfo.m_name);
        }
        // An empty certificate_type keeps the current idType.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.certificate_type)) {
            idType = BankUserInfo.IdType.getTypeFromIdCode(userInfo.certificate_type);
        }
        // The label is set even when nothing was prefilled, so the MAINLAND name shows by default;
        // nameEdit and idTypeText must already be bound by initViews.
        idTypeText.setText(BankUserInfo.IdType.getIdNameFromType(activityContext, idType));
    }

    @Override
    protected void setupListeners(View view) {
        idTypeText.setOnClickListener(v -> {
            // Hands the picker the current type's label; the picked code comes back as
            // param_current_id.
            startActivityForResult(BindCardIdSelectorActivity.createIntent(activityContext, idType.label), REQUEST_ID_TYPE);
        });
        nextButton.setOnClickListener(v -> {
            // The keyboard is hidden and the SMS request sent only for a valid form; a null result
            // has already shown its error.
            BankUserInfo bankUserInfo = collectUserInfo();
            if (bankUserInfo != null) {
                hideKeyboard();
                signSms(bankUserInfo);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled picker, missing data or a missing param_current_id leaves the type and its
        // label unchanged.
        if (requestCode == REQUEST_ID_TYPE && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra("param_current_id") != null) {
            idType = BankUserInfo.IdType.getTypeFromIdCode(data.getStringExtra("param_current_id"));
            idTypeText.setText(BankUserInfo.IdType.getIdNameFromType(activityContext, idType));
        }
    }

    /**
     * Checks the fields and shows the first fault; returns null when one is wrong.
     */
    public BankUserInfo collectUserInfo() {
        // The name is trimmed at both ends, while the ID and phone only lose spaces, so "138 0013
        // 8000" becomes "13800138000"; tabs or dashes remain and fail the checks below.
        String name = nameEdit.getText().toString().trim();
        String idNo = idNoEdit.getText().toString().replace(" ", "");
        String phone = phoneEdit.getText().toString().replace(" ", "");
        // The checks run name, then ID, then phone, and stop at the first failure, so only one
        // message shows; a name ending in a middle dot, such as "A·", is rejected.
        if (name.isEmpty() || name.endsWith("·") || name.endsWith("•")) {
            return showError(R.string.cj_pay_bind_card_verify_id_name_error);
        }
        if (!isValidIdNo(idType, idNo)) {
            return showError(R.string.cj_pay_bind_card_verify_id_no_error);
        }
        // matches needs the whole string to be 11 digits starting with 1, so "13800138000" passes
        // while "+8613800138000" or a 10-digit number fails.
        if (!phone.matches("1\\d{10}")) {
            return showError(R.string.cj_pay_bind_card_verify_id_phone_error);
        }
        errorText.setVisibility(View.GONE);
        BankUserInfo bankUserInfo = new BankUserInfo();
        bankUserInfo.user_name = name;
        bankUserInfo.id_no = idNo;
        bankUserInfo.id_type = idType;
        bankUserInfo.bank_mobile_no = phone;
        // Without a card reply, card_no, bank_name and uid stay at BankUserInfo's defaults.
        if (bankCardResponse != null) {
            bankUserInfo.card_no = bankCardResponse.bankCardNum;
            bankUserInfo.bank_name = bankCardResponse.bankName;
            bankUserInfo.uid = bankCardResponse.uid;
        }
        return bankUserInfo;
    }

    /**
     * The bank sends its SMS code to the phone it holds (UL pay signsms); with the token it answers,
     * the code page of the bind-card flow opens.
     */
    private void signSms(final BankUserInfo bankUserInfo) {
        // Disabled to block a second tap while the request runs; both callbacks turn it back on
        // before anything else.
        nextButton.setEnabled(false);
        new BindCardRequests().signSms(cardAddParams, bankUserInfo, new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                nextButton.setEnabled(true);
                // Once the fragment has left its activity, nothing beyond the button is touched.
                if (getActivity() == null) {
                    return;
                }
                // Only retCode "0000" counts as success; otherwise retMsg is shown inline, and a
                // missing retMsg shows an empty line.
                if (!"0000".equals(json.optString("retCode"))) {
                    errorText.setText(json.optString("retMsg"));
                    errorText.setVisibility(View.VISIBLE);
                    return;
                }
                // A missing token is passed on as an empty string.
                startActivity(WithdrawPwdOrSmsCodeCheckActivity.newIntent(activityContext, cardAddParams, bankUserInfo,
                        json.optString("token"), isFromResetPassword));
            }

            @Override
            public void onFailure(JSONObject json) {
                nextButton.setEnabled(true);
                if (getActivity() != null) {
                    // The failure object's code and message are not shown; every failure gives the
                    // same network toast.
                    DisplayUtils.showToast(activityContext, getString(R.string.tt_cj_pay_network_error));
                }
            }
        });
    }

    /**
     * Returns null so that callers can show the error and return in one statement.
     */
    private BankUserInfo showError(int resId) {
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
        return null;
    }

    /**
     * Mainland ID cards have 17 digits and a digit or X; the other permits 8 to 11 letters/digits.
     */
    static boolean isValidIdNo(BankUserInfo.IdType type, String idNo) {
        if (type == BankUserInfo.IdType.MAINLAND) {
            // For example, "12345678901234567X" passes, and a lowercase x is also allowed; a
            // 15-digit number fails.
            return idNo.matches("\\d{17}[\\dXx]");
        }
        // For any other type, "AB1234567" passes, while "A1234" or a 12-character value fails; no
        // punctuation is allowed.
        return idNo.matches("[A-Za-z0-9]{8,11}");
    }

    /**
     * Hides the soft keyboard; true when it was showing (the back press is then used up).
     */
    public boolean hideKeyboard() {
        // With no focused view there is no window token to use, so nothing is hidden and false
        // comes back.
        if (getActivity() == null || getActivity().getCurrentFocus() == null) {
            return false;
        }
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager != null && manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }
}
