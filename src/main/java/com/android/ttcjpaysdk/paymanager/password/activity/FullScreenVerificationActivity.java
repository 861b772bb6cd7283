/*
 * Hosts PasswordFullScreenFragment inside an IPMBaseActivity with a transparent LoadingDialog as
 * its loading indicator. The back key behaves normally only when the starting intent carries a
 * nonzero source type; otherwise it opens ForgotPasswordActivity and keeps this page alive. Each
 * lifecycle callback notifies PrivacyDetectionUtils before calling super.
 */
package com.android.ttcjpaysdk.paymanager.password.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.fragment.PasswordFullScreenFragment;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.LoadingDialog;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

public class FullScreenVerificationActivity extends IPMBaseActivity {

    private PasswordFullScreenFragment fragment;
    private LoadingDialog titleBar;

    @Override
    public void showLoading(boolean val) {
        if (titleBar != null) {
            titleBar.setVisible(val);
        }
    }

    @Override
    public final void initView() {
        StatusBarUtils.setTransparentStatusBar(this);
        titleBar = new LoadingDialog(this);
        titleBar.setBackgroundColor("#00000000");
        this.setRootBackgroundColor("#f4f5f6");
        StatusBarUtils.adjustForStatusBar(this, this.rootLayout);
    }

    @Override
    public final BaseFragment2 createFragment() {
        // Created lazily on first call; later calls return the same fragment.
        if (fragment == null) {
            fragment = new PasswordFullScreenFragment();
        }
        return fragment;
    }

    @Override
    public void closePage() {

    }

    @Override
    public void onBackPressed() {
        // a non-default source type just closes this page
        if (getIntent().getIntExtra("param_from_type", 0) != 0) {
            super.onBackPressed();
            return;
        }
        // Reached when the extra is absent or 0. The page is not finished here, so it stays below
        // ForgotPasswordActivity in the back stack; passing false means an existing
        // ForgotPasswordActivity instance that receives this intent through onNewIntent stays
        // open.
        Intent intent = ForgotPasswordActivity.createIntent(this, false);
        // IntentHook is notified of the intent before startActivity is called with it.
        IntentHook.onStartActivity(intent);
        startActivity(intent);
        // The transition is applied right after starting the new page.
        PayCommonUtils.applyActivityTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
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
        Activity activity = this;
        // On API 21 and above a pre-draw pass is dispatched after stopping; any Throwable from it
        // ends the method silently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                View decorView = activity.getWindow().getDecorView();
                decorView.getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                return;
            }
        }
    }
}
