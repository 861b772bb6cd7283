/*
 * Hosts the password-setting fragment in a full-screen page with a transparent status bar, and
 * uses the intent's execute type to decide what Back does. For types 7, 10, 12 and 13, Back opens
 * a give-up dialog whose confirm button may open the withdraw page, finish this page and report a
 * cancel. For any other type, Back runs the default handling, and type 9 also broadcasts a finish
 * action. A local receiver, registered in onCreate and removed in onDestroy, shows a new-password
 * tip in the fragment when a same-password action arrives. Each lifecycle callback notifies
 * PrivacyDetectionUtils before calling super.
 */
package com.android.ttcjpaysdk.paymanager.password.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.fragment.PasswordSetPasswordFragment;
import com.android.ttcjpaysdk.paymanager.password.data.PasswordParams;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.LoadingDialog;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class PasswordSetPasswordActivity extends IPMBaseActivity {
    /**
     * Created in initView; until then showLoading does nothing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Give-up dialog, built on the first Back press in non-set mode and reused on later presses.
     */
    public CJPayDialog dialog;
    /**
     * Fragment returned by createFragment; the receiver writes into its hint view, so its view
     * must exist before a same-password broadcast is handled.
     */
    public PasswordSetPasswordFragment presenter;
    /**
     * Refreshed from the intent by isSetPasswordMode; onBackPressed and the dialog's confirm click
     * read it afterward.
     */
    public int executeType;
    private SamePasswordReceiver receiver = new SamePasswordReceiver();

    // Reads an int from the intent extras, falling back to the data URI's query; the default is not used.
    private int getIntExtraOrQuery(String key, int defaultValue) {
        if (getIntent() == null) {
            return 0;
        }

        // Extras take priority over the URI: the query parameter is read only when no extra with
        // this key exists.
        if (getIntent().hasExtra(key)) {
            return getIntent().getIntExtra(key, 0);
        } else {
            if (getIntent().getData() != null) {
                String intStr = getIntent().getData().getQueryParameter(key);

                int value = 0;
                // A missing parameter (null) or non-numeric text makes valueOf throw, and the
                // empty catch leaves value at 0.
                try {
                    value = Integer.valueOf(intStr);
                } catch (Exception e) {
                }

                return value;
            } else {
                return 0;
            }
        }
    }

    /**
     * Builds the launch intent; the execute-type key is the same one isSetPasswordMode reads, so
     * the executeType passed here decides the Back behavior.
     */
    public static Intent createIntent(Context context, int executeType, String originPwd, PasswordParams params) {
        Intent intent = new Intent(context, PasswordSetPasswordActivity.class);
        intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", executeType);
        intent.putExtra("tt_cj_pay_key_password_reset_pwd_ul_params", params);
        intent.putExtra("TTCJPayKeyPasswordOriginPasswordParams", originPwd);
        return intent;
    }

    /**
     * Returns false for execute types 7, 10, 12 and 13, and true for any other value, including 0
     * when the intent carries none; as a side effect it stores the value in executeType.
     */
    private boolean isSetPasswordMode() {
        executeType = getIntExtraOrQuery("TTCJPayKeyPasswordExecuteTypeParams", 0);
        if (executeType == 10 ||
                executeType == 7 ||
                executeType == 12) {
            return false;
        }

        if (executeType == 13) {
            return false;
        }

        return true;
    }

    /**
     * Toggles the loading dialog only after initView has created it.
     */
    @Override
    public final void showLoading(boolean state) {
        if (loadingDialog != null) {
            loadingDialog.setVisible(state);
        }
    }

    /**
     * Makes the status bar transparent, then pads the root layout for it; the loading dialog gets
     * a fully transparent ARGB background.
     */
    @Override
    public final void initView() {
        StatusBarUtils.setTransparentStatusBar(this);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setBackgroundColor("#00000000");
        setRootBackgroundColor("#f4f5f6");

        StatusBarUtils.adjustForStatusBar(this, rootLayout);

    }

    /**
     * Creates the fragment once, so repeated calls return the same instance that presenter and the
     * receiver use.
     */
    @Override
    public final BaseFragment2 createFragment() {
        if (presenter == null) {
            presenter = new PasswordSetPasswordFragment();
        }

        return presenter;
    }

    /**
     * Returns early if the page is already finishing, so finish runs only once; the zero
     * transition turns off the exit animation.
     */
    @Override
    public final void closePage() {
        if (isFinishing()) {
            return;
        }

        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Calls isSetPasswordMode first, so executeType is current before the branches below and the
     * dialog's click read it.
     */
    @Override
    public void onBackPressed() {
        if (!isSetPasswordMode()) {
            // The dialog is built once, but its listeners read executeType and
            // CardFlowHelper.bindScene when clicked, not when the dialog is built.
            if (dialog == null) {

                dialog = PayCommonUtils.createCommonDialog(PasswordSetPasswordActivity.this,
                    PasswordSetPasswordActivity.this.getString(R.string.cj_pay_cancel_withdraw_title),
                    "", PasswordSetPasswordActivity.this.getString(R.string.cj_pay_cancel_withdraw_btn_continue_bind_card),
                    PasswordSetPasswordActivity.this.getString(R.string.cj_pay_cancel_withdraw_btn_give_up), "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // The host's own request (type 13) opens no page of the scene an
                            // earlier flow left.
                            if (executeType != 13) {
                                CardFlowHelper.openWithdrawPage(PasswordSetPasswordActivity.this,
                                    false,
                                    CardFlowHelper.bindScene,
                                    "",
                                    false, null);
                            }
                            // For bind scene 1002 this page stays open under the withdraw page.
                            // Otherwise, and always for type 13, it finishes, and type 13 also
                            // reports a cancelled result to the real-name callback.
                            if (executeType == 13 || CardFlowHelper.bindScene != 1002) {
                                PasswordSetPasswordActivity.this.finish();
                                PayCommonUtils.applyActivityTransition(PasswordSetPasswordActivity.this);
                                if (executeType == 13 && CashierManager.getInstance().realNamePasswordCallback != null) {
                                    CashierManager.getInstance().realNamePasswordCallback.onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_CANCEL);
                                }
                            }
                        }
                    }, new View.OnClickListener() {
                        // The second and third listeners only dismiss the dialog and leave the
                        // page as it is.
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    },
                    0, 0,
                    getResources().getColor(R.color.cj_pay_color_black),
                    false,
                    getResources().getColor(R.color.cj_pay_color_black),
                    false,
                    getResources().getColor(R.color.cj_pay_color_black),
                    false,
                    R.drawable.cj_pay_dialog_btn_bg_withdraw
                );
            }

            dialog.show();

            // Returning here skips the default Back handling, so the page stays open unless the
            // dialog's confirm button finishes it.
            return;
        }

        // In set-password mode Back runs the default handling first; for example, executeType 9
        // then also sends the realname-verification finish action over LocalBroadcastManager.
        super.onBackPressed();
        if (executeType == 9) {
            Intent intent = new Intent("com.android.ttcjpaysdk.bind.card.realname.verification.finish.action");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

    }

    /**
     * Receives broadcasts through LocalBroadcastManager only, because onCreate registers it there.
     */
    final class SamePasswordReceiver extends BroadcastReceiver {

        private SamePasswordReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the same-password action is handled; any other action is ignored.
            if ("com.android.ttcjpaysdk.ttcjpaypaymentmanagement.password.samepassword".equals(action)) {
                if (presenter != null) {
                    String tip = getString(R.string.cj_pay_new_password_tip);
                    presenter.passwordViewHolder.hintView.setText(tip);
                    presenter.passwordViewHolder.hintView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Here and in every other lifecycle callback, the privacy hook runs before super.
        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and removed in onDestroy, so the receiver is active only
        // between those two callbacks.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.android.ttcjpaysdk.ttcjpaypaymentmanagement.password.samepassword"));
    }

    @Override
    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy(this);
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onPause() {
        PrivacyDetectionUtils.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        PrivacyDetectionUtils.onActivityResume(this);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        PrivacyDetectionUtils.onActivitySaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        PrivacyDetectionUtils.onActivityStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        PrivacyDetectionUtils.onActivityStop(this);
        super.onStop();
        // After stopping, on API 21 and above it forces a pre-draw dispatch on the window's view
        // tree; any Throwable from that call is swallowed and the method returns.
        Activity am = (Activity) this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                am.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                return;
            }
        }
    }
}
