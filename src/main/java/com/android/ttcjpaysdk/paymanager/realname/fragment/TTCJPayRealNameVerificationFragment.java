/*
 * Checks a forgotten-password user's full name and ID number with the gateway. The next button
 * calls verify(), which validates the input locally and then sends "tp.cashdesk.verify_real_name"
 * with the button disabled. On success it opens the set-password page as type 9, with the
 * response's ul_params converted into PasswordParams. The shared requests object is cancelled in
 * onDestroy.
 */
package com.android.ttcjpaysdk.paymanager.realname.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BaseResponse2;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;
import com.android.ttcjpaysdk.paymanager.password.data.PasswordParams;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：验证实名信息。The account's masked name (param_name_mask) is shown; the user types the
 * full name and the ID number. When the gateway confirms them, its channel parameters go on to the
 * set-password page (type 9), which resets the password.
 */
public class TTCJPayRealNameVerificationFragment extends TTCJPayV4BaseFragment {
    private TextView nameMaskView;
    private EditText nameEdit;
    private EditText idNoEdit;
    private TextView errorText;
    private TextView nextButton;
    /**
     * From the "param_name_mask" argument; used only to format the tip text.
     */
    private String nameMask;
    /**
     * One instance for the whole page, so onDestroy can cancel through it.
     */
    private final BindCardRequests requests = new BindCardRequests();

    @Override
    protected int getLayoutId() {
        return R.layout.cj_pay_fragment_real_name_verification;
    }

    @Override
    protected void initViews(View view) {
        nameMaskView = view.findViewById(R.id.cj_pay_real_name_mask);
        nameEdit = view.findViewById(R.id.cj_pay_real_name_input);
        idNoEdit = view.findViewById(R.id.cj_pay_real_name_id_no);
        errorText = view.findViewById(R.id.cj_pay_real_name_error);
        nextButton = view.findViewById(R.id.tt_cj_pay_next_step_button);
    }

    @Override
    protected void initArguments() {
        nameMask = getStringArg("param_name_mask");
    }

    @Override
    protected void initData(View view, Bundle bundle) {
        // titleView comes from the base class and may be missing in the layout.
        if (titleView != null) {
            titleView.setText(R.string.cj_pay_real_name_verification_title);
        }
        nameMaskView.setText(getString(R.string.cj_pay_real_name_verification_tip, nameMask));
    }

    @Override
    protected void setupListeners(View view) {
        nextButton.setOnClickListener(v -> verify());
    }

    private void verify() {
        // Surrounding spaces are dropped from the name only.
        String name = nameEdit.getText().toString().trim();
        // Every space is removed from the ID, so "1101 0119" becomes "11010119".
        String idNo = idNoEdit.getText().toString().replace(" ", "");
        // Either field empty shows the inline error and sends nothing.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo)) {
            showError(getString(R.string.cj_pay_real_name_verification_empty));
            return;
        }
        if (!DisplayUtils.isNetworkAvailable(activityContext)) {
            DisplayUtils.showToast(activityContext, getString(R.string.cj_pay_net_work_error_refresh_retry));
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("merchant_id", CashierManager.getInstance().newMerchantId);
            params.put("uid", CashierManager.getInstance().returnUrl);
            params.put("name", name);
            params.put("id_code", idNo);
            // risk_info is sent as a JSON string nested inside the request JSON.
            params.put("risk_info", PayCommonUtils.buildPayerInfo(activityContext, false).toJson().toString());
        } catch (JSONException ignored) {
        }
        // Stops repeated taps while the request is in flight; both callbacks re-enable it.
        nextButton.setEnabled(false);
        requests.request(new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Re-enabled before the detach check, so the button is usable again even if no
                // further handling follows.
                nextButton.setEnabled(true);
                BaseResponse2 response = new BaseResponse2(json);
                if (getActivity() == null) {
                    return;
                }
                if (!"CD0000".equals(response.code)) {
                    // Prefers the server's message and falls back to the generic failure text when
                    // it is empty.
                    showError(TextUtils.isEmpty(response.msg) ? getString(R.string.cj_pay_real_name_verification_fail) : response.msg);
                    return;
                }
                // Clears an error left over from an earlier attempt.
                errorText.setVisibility(View.GONE);
                // No bind-card params on this path; a missing "ul_params" becomes an empty
                // parameter map.
                startActivity(PasswordSetPasswordActivity.createIntent(activityContext, 9, null, toPasswordParams(json.optJSONObject("ul_params"))));
            }

            @Override
            public void onFailure(JSONObject json) {
                nextButton.setEnabled(true);
                if (getActivity() != null) {
                    DisplayUtils.showToast(activityContext, getString(R.string.cj_pay_net_work_error_refresh_retry));
                }
            }
        }, params, "tp.cashdesk.verify_real_name");
    }

    /**
     * Always returns PasswordParams with a non-null map; each key is copied with optString, so
     * values become strings.
     */
    private static PasswordParams toPasswordParams(JSONObject ulParams) {
        PasswordParams passwordParams = new PasswordParams();
        passwordParams.params = new HashMap<>();
        if (ulParams != null) {
            Iterator<String> keys = ulParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                passwordParams.params.put(key, ulParams.optString(key));
            }
        }
        return passwordParams;
    }

    private void showError(String text) {
        errorText.setText(text);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls cancelAll once the page is destroyed; both callbacks also check getActivity() for
        // answers that arrive after detachment.
        requests.cancelAll();
    }
}
