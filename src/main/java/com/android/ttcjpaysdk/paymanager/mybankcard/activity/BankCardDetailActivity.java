/*
 * Hosts the bank card detail screen on top of IPMBaseActivity. initView prepares a transparent
 * loading dialog without showing it, and the base onCreate then adds the cached detail fragment.
 * Unlike BankCardActivity, this screen keeps the base class's broadcast receivers, so the
 * untied-card broadcast reaches closePage and the two finish broadcasts close it. Each lifecycle
 * callback reports to PrivacyDetectionUtils before calling the superclass.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.paymanager.mybankcard.cardlist.BankCardDetailFragment;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.view.LoadingDialog;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class BankCardDetailActivity extends IPMBaseActivity {
    private BankCardDetailFragment detailFragment;
    private LoadingDialog loadingDialog;

    @Override
    public final void showLoading(boolean show) {
        // null until initView runs within the base onCreate, so earlier calls are ignored.
        if (this.loadingDialog != null) {
            this.loadingDialog.setVisible(show);
        }
    }

    @Override
    public final void initView() {
        StatusBarUtils.setTransparentStatusBar(this);
        this.loadingDialog = new LoadingDialog(this);
        // Unlike BankCardActivity, the dialog is created hidden; it only appears once
        // showLoading(true) is called.
        this.loadingDialog.setBackgroundColor("#00000000");
    }

    @Override
    public final BaseFragment2 createFragment() {
        // Created lazily and cached, so the base class's onCreate and onBackPressed see one
        // instance.
        if (this.detailFragment == null) {
            this.detailFragment = new BankCardDetailFragment();
        }
        return this.detailFragment;
    }

    @Override
    public final void closePage() {
        // Reached from the base UntiedCardReceiver. The isFinishing check prevents a second finish
        // while the page is already closing. finish() runs exitActivity first, so
        // overridePendingTransition(0, 0) is the last transition request made here.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        PrivacyDetectionUtils.onActivityCreate(this, bundle);
        enableThemeSwitch();
        super.onCreate(bundle);
        // rootLayout is set inside super.onCreate, so this has to follow it.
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
        // From API 21 on, a pre-draw pass is dispatched after stopping; any Throwable from it is
        // swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                return;
            }
        }
    }
}
