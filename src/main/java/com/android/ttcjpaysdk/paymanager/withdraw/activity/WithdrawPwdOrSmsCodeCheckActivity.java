/*
 * Runs the verification step of a withdraw. The launch intent's check type selects the page: a
 * password page for 0, an SMS code page for 1 or a BankCardHintFragment for 2, and the page can be
 * swapped in place. checkType is the shared state. getPage sets it, createFragment builds the
 * matching fragment into its field, and switchFragment changes it. The back press, the agreement
 * result and countFragments all depend on it or on those fields. Agreement results come back under
 * request code 1000 and resume a pending password or SMS submission. Two local broadcasts, one for
 * this step and one for the whole flow, finish the activity with no transition.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierConstants;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.fragment.BankCardHintFragment;
import com.android.ttcjpaysdk.host.RetryListener;
import com.android.ttcjpaysdk.model.BankUserInfo;
import com.android.ttcjpaysdk.model.ProcessInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.android.ttcjpaysdk.paymanager.withdraw.WithdrawHelper;
import com.android.ttcjpaysdk.paymanager.withdraw.fragment.PasswordVerifyFragment;
import com.android.ttcjpaysdk.paymanager.withdraw.fragment.PasswordRetryRunnable;
import com.android.ttcjpaysdk.paymanager.withdraw.fragment.SmsCodeFragment;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

import org.json.JSONObject;

public class WithdrawPwdOrSmsCodeCheckActivity extends WithdrawBaseActivity implements RetryListener {
    public String smsToken = "";
    /**
     * Filled in onCreate from param_withdraw_verify_code when the launch intent carries that
     * extra; otherwise it keeps the empty default.
     */
    public String verifyCode = "";
    /**
     * 0 selects the password page, 1 the SMS page and 2 the hint page. It stays 0 when the intent
     * has no check type extra.
     */
    private int checkType;
    /**
     * Each page field is set by createFragment and set to null again when switchFragment removes
     * that page; countFragments counts the fields that are non-null.
     */
    private PasswordVerifyFragment pwdFragment;
    private SmsCodeFragment smsFragment;
    private BankCardHintFragment otherFragment;

    /**
     * Both receivers are created with the activity, registered in onCreate and unregistered in
     * onDestroy.
     */
    private WithdrawPwdOrSmsCodeCheckActivity.AllPageFinishReceiver allPageFinishReceiver = new WithdrawPwdOrSmsCodeCheckActivity.AllPageFinishReceiver();
    private WithdrawPwdOrSmsCodeCheckActivity.StepFinishReceiver stepFinishReceiver = new WithdrawPwdOrSmsCodeCheckActivity.StepFinishReceiver();

    /**
     * Builds an SMS-code launch: check type 1, enter-from 1, and the cannot-receive-code view
     * turned on. str is stored as the send-SMS token and flag as the reset-password marker.
     */
    public static Intent newIntent(Context context, UnionPayResponse response, BankUserInfo userInfo, String str, boolean flag) {
        Intent intent = new Intent(context, WithdrawPwdOrSmsCodeCheckActivity.class);
        intent.putExtra("param_ul_pay_send_sms_token", str);
        intent.putExtra("param_ul_pay_sms_need_params", response);
        intent.putExtra("param_ul_pay_sms_real_name", userInfo);
        intent.putExtra("param_verify_code_enter_from", 1);
        intent.putExtra("param_is_reset_password", flag);
        intent.putExtra("param_show_cannot_receive_verification_code_view", true);
        intent.putExtra("TTCJPayKeyWithdrawCheckTypeParams", 1);
        return intent;
    }

    /**
     * Uses the same extras as newIntent, except that enter-from is changed to 2. putExtra replaces
     * the earlier value under the same key and returns the intent, so the call can be chained.
     */
    public static Intent newResendIntent(Context context, UnionPayResponse response, BankUserInfo userInfo, String str, boolean flag) {
        return newIntent(context, response, userInfo, str, flag).putExtra("param_verify_code_enter_from", 2);
    }

    public final int getCheckType() {
        return checkType;
    }

    /**
     * Creates a new fragment for the current checkType on every call and stores it in the matching
     * field, replacing any earlier reference. An unknown type returns null and leaves all fields
     * unchanged.
     */
    private BaseFragment2 createFragment() {
        switch (checkType) {
            case 0:
                pwdFragment = new PasswordVerifyFragment();
                return pwdFragment;
            case 1:
                smsFragment = new SmsCodeFragment();
                return smsFragment;
            case 2:
                otherFragment = new BankCardHintFragment();
                return otherFragment;
            default:
                return null;
        }
    }

    /**
     * The type is read before building, so createFragment uses the launch value. For example, an
     * intent from newIntent carries 1 and produces a SmsCodeFragment.
     */
    @Override
    public final BaseFragment2 getPage() {
        if (getIntent() != null && getIntent().hasExtra("TTCJPayKeyWithdrawCheckTypeParams")) {
            checkType = getIntent().getIntExtra("TTCJPayKeyWithdrawCheckTypeParams", 0);
        }
        return createFragment();
    }

    /**
     * Does nothing when the requested page is already current. Otherwise the from page is removed
     * and its field cleared, then any password or SMS page still held is hidden. Finally the to
     * page is shown if its field is still set, or created and added if not. Example: a back press
     * on the hint page calls switchFragment(2, 1, true), which removes the hint page and then
     * re-shows the SMS page or builds a new one.
     */
    public final void switchFragment(int from, int to, boolean isAnimation) {
        if (checkType == to) {
            return;
        }
        switch (from) {
            case 0:
                removeFragment(pwdFragment, true);
                pwdFragment = null;
                break;
            case 1:
                removeFragment(smsFragment, true);
                smsFragment = null;
                break;
            case 2:
                removeFragment(otherFragment, true);
                otherFragment = null;
                break;
        }
        // checkType must be updated before the createFragment calls below, because createFragment
        // chooses the type from this field.
        checkType = to;
        if (pwdFragment != null) {
            hideFragment(pwdFragment, true);
        }
        if (smsFragment != null) {
            hideFragment(smsFragment, true);
        }
        switch (checkType) {
            case 0:
                if (pwdFragment == null) {
                    addFragment(createFragment(), true);
                } else {
                    showFragment(pwdFragment, true);
                }
                break;
            case 1:
                if (smsFragment == null) {
                    addFragment(createFragment(), true);
                } else {
                    showFragment(smsFragment, true);
                }
                break;
            case 2:
                if (otherFragment == null) {
                    addFragment(createFragment(), true);
                } else {
                    showFragment(otherFragment, true);
                }
                break;
        }
    }

    @Override
    public final void closeActivity() {
        PayCommonUtils.applyFadeTransition(this);
    }

    /**
     * Empty input is ignored. Otherwise the pending response's process info, or null when there is
     * no pending response, is passed to queryWithdrawInfo together with the string.
     */
    public final void openProtocol(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        ProcessInfo processInfo = null;
        if (CashierManager.pendingResponse != null) {
            processInfo = CashierManager.pendingResponse.processInfo;
        }
        WithdrawHelper.queryWithdrawInfo(this, s, processInfo, false,
                new WithdrawHelper.WithdrawCallback() {

                    @Override
                    public final void onResult(JSONObject jsonObject) {

                    }
                });
    }

    /**
     * Opens the agreement page only when the pending request has at least one user agreement.
     * alphaType is 1 for exactly one agreement and 0 for more; for example, three agreements give
     * 0.
     */
    public final void setOverlayVisible(boolean isVisible) {
        if (CashierManager.pendingRequest == null || CashierManager.pendingRequest.userAgreements == null) {
            return;
        }
        if (CashierManager.pendingRequest.userAgreements.size() == 0) {
            return;
        }
        int alphaType = CashierManager.pendingRequest.userAgreements.size() == 1 ? 1 : 0;
        // Request code 1000 must match the check in onActivityResult, which resumes submission
        // when this page returns RESULT_OK.
        startActivityForResult(WithdrawAgreementActivity.newIntent(
                this, alphaType, CashierManager.pendingRequest.userAgreements, false, true,
                true, false, CashierConstants.OperationType.WITHDRAW), 1000);
        PayCommonUtils.applyFadeTransition(this);
    }

        @Override
    public final boolean isBackIconShown() {
        return false;
    }

        @Override
    public final String getBackgroundColor() {
        return "#01000000";
    }

                /**
                 * A retry is handled exactly like a back press, so it passes through the same
                 * isClickValid and loading checks.
                 */
                @Override
    public final void onRetry() {
        onBackPressed();
    }

                    /**
                     * Counts the non-null page fields, so the result ranges from 0 to 3. Right
                     * after getPage with a known type it is 1.
                     */
                    public final int countFragments() {
        int count = 0;
        if (pwdFragment != null) {
            count++;
        }
        if (smsFragment != null) {
            count++;
        }
        if (otherFragment != null) {
            count++;
        }
        return count;
    }

                @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (checkType == 0) {
                if (pwdFragment != null && pwdFragment.getActivity() != null) {
                    if (pwdFragment.toggleIcon == null) {
                        return;
                    }
                    pwdFragment.toggleIcon.setTag(1);
                    pwdFragment.toggleText.setVisibility(View.VISIBLE);
                    pwdFragment.toggleIcon.setImageResource(2130843435);
                    // A complete 6-character password is re-run through PasswordRetryRunnable
                    // after 30 ms on the main looper, and the input count is reported.
                    if (!TextUtils.isEmpty(pwdFragment.password) && pwdFragment.password.length() == 6) {
                        new Handler(Looper.getMainLooper()).postDelayed(new PasswordRetryRunnable(pwdFragment), 30L);
                        pwdFragment.impCount++;
                        pwdFragment.reportPageInput(pwdFragment.impCount);
                    }
                }
            } else if (checkType == 1) {
                if (smsFragment != null && smsFragment.getActivity() != null) {
                    if (smsFragment.toggleIcon == null) {
                        return;
                    }
                    smsFragment.toggleIcon.setTag(1);
                    smsFragment.toggleText.setVisibility(View.VISIBLE);
                    smsFragment.toggleIcon.setImageResource(2130843435);
                    // Resubmission needs at least 6 characters, no '?' and no submission already
                    // running. For example, '123456' shows the loading layout and submits, while
                    // '12?456' returns without doing anything.
                    if (!TextUtils.isEmpty(smsFragment.codeInput) && smsFragment.codeInput.length() >= 6) {
                        if (smsFragment.codeInput.contains("?")) {
                            return;
                        }
                        if (smsFragment.isSubmitting) {
                            return;
                        }
                        if (smsFragment.loadingLayout != null) {
                            smsFragment.loadingLayout.setVisibility(View.VISIBLE);
                        }
                        // Set before checkNetworkAndSubmit so that a repeat result cannot start a second
                        // verification.
                        smsFragment.isSubmitting = true;
                        smsFragment.checkNetworkAndSubmit();
                    }
                }
            }
        }
    }
    
        @Override
    public void onBackPressed () {
        if (DisplayUtils.isClickValid()) {
            if (isLoading) {
                return;
            }
            if (checkType == 0) {
                exitWithPage(pwdFragment);
            } else if (checkType == 1) {
                exitWithPage(smsFragment);
            } else if (checkType == 2) {
                switchFragment(2, 1, true);
            }
        }
    }

    
        @Override
    public void onCreate(Bundle savedInstanceState) {
        PrivacyDetectionUtils.onActivityCreate((Activity)this, savedInstanceState);
        // verifyCode and the theme switch are both set up before super.onCreate, so they are
        // already in place when the superclass's creation runs.
        if (getIntent().hasExtra("param_withdraw_verify_code")) {
            verifyCode = getIntent().getStringExtra("param_withdraw_verify_code");
        }
        enableThemeSwitch();
        super.onCreate(savedInstanceState);
        // Both actions are bind-card broadcasts; either one finishes this activity without an exit
        // animation.
        LocalBroadcastManager.getInstance(this).registerReceiver(allPageFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stepFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.step.finish.action"));
        animateBackgroundColor(headerLayout, 0x01000000, 0x4D000000);
    }
    
        @Override
    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy((Activity)this);
        super.onDestroy();
        if(allPageFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(allPageFinishReceiver);
        }
        if(stepFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stepFinishReceiver);
        }
    }
    
        @Override
    public void onPause() {
        PrivacyDetectionUtils.onActivityPause((Activity)this);super.onPause();
    }
    
        @Override
    public void onResume() {
        PrivacyDetectionUtils.onActivityResume((Activity)this);super.onResume();
    }
    
        @Override
    public void onSaveInstanceState(Bundle outState) {
        PrivacyDetectionUtils.onActivitySaveInstanceState((Activity)this, outState);super.onSaveInstanceState(outState);
    }
    
        @Override
    public void onStart() {
        PrivacyDetectionUtils.onActivityStart((Activity)this);super.onStart();
    }
    
        @Override
    public void onStop() {
        PrivacyDetectionUtils.onActivityStop((Activity)this);super.onStop();
        
        // On API 21 and above, a pre-draw pass is forced on the decor view after stopping. Any
        // Throwable it raises is swallowed so onStop always completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try {
            
                getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Finishes only this step. A broadcast received while already finishing is ignored, and
     * overridePendingTransition(0, 0) after finish removes the exit animation.
     */
    final class StepFinishReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (isFinishing())
                return;
            if ("com.android.ttcjpaysdk.bind.card.step.finish.action".equals(intent.getAction())) {
                finish();
                overridePendingTransition(0, 0);
            }
        }
        private StepFinishReceiver() {}
    }

    /**
     * Handles the flow-wide finish action the same way as StepFinishReceiver: it is skipped when
     * already finishing and closes with no transition.
     */
    final class AllPageFinishReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (isFinishing())
                return;
            if ("com.android.ttcjpaysdk.bind.card.all.page.finish.action".equals(intent.getAction())) {
                finish();
                overridePendingTransition(0, 0);
            }
        }
        private AllPageFinishReceiver() {}
    }
}
