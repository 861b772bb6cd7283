/*
 * Collects a new pay password twice through the in-app keyboard, and when both entries match asks
 * the gateway to send an SMS code and then opens FullScreenVerificationActivity. readArguments
 * fills executeType, bindCardParams and passwordParams, taking passwordParams from the activity
 * intent first and otherwise building it from the bind-card JSON. initViews builds verifyRequest
 * with getFromType(), so executeType must already be read by then. onPwdConfirm is called once per
 * finished entry, and firstPassword carries the first entry to the next call.
 */
package com.android.ttcjpaysdk.paymanager.password.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BaseResponse2;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.FullScreenVerificationActivity;
import com.android.ttcjpaysdk.paymanager.password.data.PasswordParams;
import com.android.ttcjpaysdk.paymanager.password.viewholder.PasswordSetupViewHolder;
import com.android.ttcjpaysdk.paymanager.request.UserVerifyRequest;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付密码：新密码输入两次，一致后发短信验证码，再到 FullScreenVerificationActivity 输入验证码。
 * Types 9 and 10 (forgotten password, after the real-name or bank-card check) reset the password
 * (param_from_type 0); every other type sets it (param_from_type 1).
 */
public class PasswordSetPasswordFragment extends BaseFragment2 implements TTCJPayPwdEditText.PwdInputListener {
    public PasswordSetupViewHolder passwordViewHolder;
    private ImageView backView;
    private KeyboardHelper keyboardHelper;
    private UserVerifyRequest verifyRequest;
    /**
     * From the arguments, defaulting to 0; only 9 and 10 select the reset path.
     */
    private int executeType;
    /**
     * Sent with the request only on the reset path, but always forwarded to the code page as
     * param_ul, even when it is null.
     */
    private PasswordParams passwordParams;
    /**
     * Raw JSON string; forwarded as param_ul_pay_for_risk, or as "" when absent.
     */
    private String bindCardParams;
    /* the first entry, kept until the second one is typed */
    private String firstPassword;

    @Override
    public int getLayoutId() {
        return R.layout.cj_pay_fragment_set_password;
    }

    @Override
    public void readArguments() {
        executeType = getIntParam("TTCJPayKeyPasswordExecuteTypeParams", 0);
        bindCardParams = getStringParam("tt_cj_pay_key_password_set_pwd_for_bind_card");
        if (getActivity() != null) {
            // An intent extra wins, so the JSON below is parsed only when the intent carries no
            // PasswordParams.
            passwordParams = getActivity().getIntent().getParcelableExtra("tt_cj_pay_key_password_reset_pwd_ul_params");
        }
        // The bank-card path hands its channel parameters as JSON; the reset request sends them as
        // PasswordParams.
        if (passwordParams == null && !TextUtils.isEmpty(bindCardParams)) {
            try {
                // Malformed JSON throws here, before passwordParams is assigned, so it stays null.
                JSONObject json = new JSONObject(bindCardParams);
                passwordParams = new PasswordParams();
                passwordParams.params = new HashMap<>();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each value is stored as a string, so {"a":1} becomes "a" -> "1".
                    passwordParams.params.put(key, json.optString(key));
                }
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public void initViews(View view) {
        passwordViewHolder = new PasswordSetupViewHolder(view);
        backView = view.findViewById(R.id.cj_pay_back_view);
        keyboardHelper = new KeyboardHelper(true, (TTCJPayKeyboardView) view.findViewById(R.id.cj_pay_keyboard_view));
        // Reads executeType, so readArguments must already have run.
        verifyRequest = new UserVerifyRequest(getActivity(), getFromType());
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        passwordViewHolder.pwdEditText.requestFocus();
        // Focus comes first so the keyboard attaches to a focused field.
        keyboardHelper.attachEditText(getActivity(), passwordViewHolder.pwdEditText);
    }

    @Override
    public void bindListeners(View view) {
        passwordViewHolder.pwdEditText.setOnTextInputListener(this);
        backView.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void setProgressVisible(boolean animate, boolean visible) {
    }

    /* 0 resets a forgotten password, 1 sets a new one */
    private int getFromType() {
        // Example: executeType 9 gives 0 (reset), executeType 3 gives 1 (set).
        return executeType == 9 || executeType == 10 ? 0 : 1;
    }

    @Override
    public void onPwdConfirm(String pwd) {
        // On the first entry, store it, switch the subtitle to the confirm prompt and hide any
        // earlier mismatch hint.
        if (firstPassword == null) {
            firstPassword = pwd;
            passwordViewHolder.subtitleView.setText(getString(R.string.cj_pay_set_password_confirm));
            passwordViewHolder.hintView.setVisibility(View.GONE);
            // Posted so the field is cleared only after the current input callback has returned.
            passwordViewHolder.pwdEditText.post(() -> passwordViewHolder.pwdEditText.setText(""));
            return;
        }
        // On a mismatch, firstPassword is reset so the next entry counts as a new first entry, and
        // the mismatch hint is shown.
        if (!firstPassword.equals(pwd)) {
            // A different second entry starts over from the first one.
            firstPassword = null;
            passwordViewHolder.subtitleView.setText(getString(R.string.cj_pay_set_password_subtitle));
            passwordViewHolder.hintView.setText(getString(R.string.cj_pay_set_password_not_same));
            passwordViewHolder.hintView.setVisibility(View.VISIBLE);
            passwordViewHolder.pwdEditText.post(() -> passwordViewHolder.pwdEditText.setText(""));
            return;
        }
        // Both entries match here.
        sendSms(pwd);
    }

    /* The gateway sends the code to the user's phone, then the code page takes it. */
    private void sendSms(final String password) {
        if (getActivity() == null) {
            return;
        }
        // When offline, no request is made and firstPassword is kept, so the next entry is again
        // compared with it.
        if (!DisplayUtils.isNetworkAvailable(getActivity())) {
            DisplayUtils.showToast(getActivity(), getString(R.string.boe));
            return;
        }
        // Computed once so the request and the extras for the code page agree.
        final int fromType = getFromType();
        // the page's spinner shows while the code is being sent
        ((IPMBaseActivity) getActivity()).showLoading(true);
        // Reset sends passwordParams with "reset_pwd"; set sends null with "set_pwd".
        verifyRequest.verify(new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse2 result = new BaseResponse2(response);
                if (getActivity() == null) {
                    return;
                }
                ((IPMBaseActivity) getActivity()).showLoading(false);
                // "CD0000" is the only code treated as success; any other code shows the server's
                // msg.
                if (!"CD0000".equals(result.code)) {
                    DisplayUtils.showToast(getActivity(), result.msg);
                    return;
                }
                // The mobile number comes from the response, and the password is carried to the
                // code page.
                Intent intent = new Intent(getActivity(), FullScreenVerificationActivity.class)
                        .putExtra("param_from_type", fromType)
                        .putExtra("TTCJPayKeyPasswordExecuteTypeParams", executeType)
                        .putExtra("param_mobile", response.optString("mobile"))
                        .putExtra("param_password", password)
                        .putExtra("param_ul", passwordParams)
                        .putExtra("param_ul_pay_for_risk", bindCardParams == null ? "" : bindCardParams);
                getActivity().startActivity(intent);
                PayCommonUtils.applyActivityTransition(getActivity());
            }

            @Override
            public void onFailure(JSONObject error) {
                // A failure shows the same network-error string as the offline check.
                if (getActivity() != null) {
                    ((IPMBaseActivity) getActivity()).showLoading(false);
                    DisplayUtils.showToast(getActivity(), getString(R.string.boe));
                }
            }
        }, fromType == 0 ? passwordParams : null, fromType == 0 ? "reset_pwd" : "set_pwd");
    }
}
