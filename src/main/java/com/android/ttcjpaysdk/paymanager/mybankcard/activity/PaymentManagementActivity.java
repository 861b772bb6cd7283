/*
 * Hosts the bank-card list screen. createFragment creates one BankCardHomeFragment on first call
 * and returns that same instance afterwards. initView sets up a transparent status bar, a
 * transparent loading dialog and a white root, and showLoading toggles that dialog. Every
 * lifecycle callback reports to PrivacyDetectionUtils before delegating to the superclass, and
 * onStop also forces a pre-draw pass on API 21 and above.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.activity;

import android.app.Activity;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.paymanager.mybankcard.cardlist.BankCardHomeFragment;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.view.LoadingDialog;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class PaymentManagementActivity extends IPMBaseActivity {
    private LoadingDialog loadingDialog;
    private BankCardHomeFragment presenter;

    @Override
    public final void closePage() {
    }

    @Override
    public final BaseFragment2 createFragment() {
        // Repeated calls return the fragment created the first time rather than building a new
        // one.
        if (this.presenter == null) {
            this.presenter = new BankCardHomeFragment();
        }
        return this.presenter;
    }

    @Override
    public final void initView() {
        StatusBarUtils.setTransparentStatusBar(this);
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.setBackgroundColor("#00000000");
        setRootBackgroundColor("#ffffff");
        StatusBarUtils.adjustForStatusBar(this, this.rootLayout);
    }

    @Override
    public final void showLoading(boolean show) {
        // showLoading may run before initView has created the dialog; in that case the call does
        // nothing.
        if (this.loadingDialog != null) {
            this.loadingDialog.setVisible(show);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        PrivacyDetectionUtils.onActivityCreate(this, bundle);
        super.onCreate(bundle);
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
        Activity activity = this;
        // The pre-draw dispatch only runs on Lollipop (API 21) and above, and any Throwable it
        // raises is swallowed so onStop still completes.
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            try {
                // Run the pending pre-draw callbacks of the window's view tree.
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable th) {
                return;
            }
        }
    }
}
