/*
 * Hosts the bank card management screen on top of IPMBaseActivity. The base onCreate calls
 * initView, which shows a transparent loading dialog at once, and then adds the fragment that
 * createFragment returns. This screen opts out of the base class's broadcast receivers. Each
 * lifecycle callback reports to PrivacyDetectionUtils before passing on to the superclass.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.paymanager.mybankcard.cardlist.BankCardManageFragment;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.view.LoadingDialog;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class BankCardActivity extends IPMBaseActivity {
    private BankCardManageFragment fragment;
    private LoadingDialog loadingDialog;

    @Override
    public final void showLoading(boolean show) {
        // loadingDialog stays null until initView runs inside the base onCreate, so calls made
        // before then do nothing.
        if (this.loadingDialog != null) {
            this.loadingDialog.setVisible(show);
        }
    }

    @Override
    public final boolean shouldRegisterReceivers() {
        // Returning false stops the base onCreate from registering its three local receivers, so
        // the finish and untied-card broadcasts never reach this screen.
        return false;
    }

    @Override
    public final void initView() {
        StatusBarUtils.setTransparentStatusBar(this);
        this.loadingDialog = new LoadingDialog(this);
        // An ARGB colour string with zero alpha, so the dialog's background is fully transparent.
        this.loadingDialog.setBackgroundColor("#00000000");
        // The dialog is shown as soon as it exists; it stays up until something calls
        // showLoading(false).
        showLoading(true);
    }

    @Override
    public final BaseFragment2 createFragment() {
        // Created once and cached, so the base class's onCreate and onBackPressed both get the
        // same fragment instance.
        if (this.fragment == null) {
            this.fragment = new BankCardManageFragment();
        }
        return this.fragment;
    }

    @Override
    public final void closePage() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        PrivacyDetectionUtils.onActivityCreate(this, bundle);
        enableThemeSwitch();
        super.onCreate(bundle);
        // rootLayout is only assigned inside super.onCreate, so this call must come after it.
        setStatusBar(rootLayout);
    }

    @Override
    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy(this);
        super.onDestroy();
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
    public void onSaveInstanceState(Bundle bundle) {
        PrivacyDetectionUtils.onActivitySaveInstanceState(this, bundle);
        super.onSaveInstanceState(bundle);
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
        Activity activity = (Activity) this;
        // From API 21 on, a pre-draw pass is dispatched after the activity stops; any Throwable it
        // raises is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                return;
            }
        }
    }
}
