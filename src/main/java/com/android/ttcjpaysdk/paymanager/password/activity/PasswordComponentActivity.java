/*
 * Hosts PasswordVerifyFragment inside an IPMBaseActivity with a transparent LoadingDialog as its
 * loading indicator. initView reads an execute type from the intent, defaulting to 3. exitActivity
 * uses that type to decide whether to also broadcast a bind-card all-page finish action. Each
 * lifecycle callback notifies PrivacyDetectionUtils before calling super.
 */
package com.android.ttcjpaysdk.paymanager.password.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.fragment.PasswordVerifyFragment;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.view.LoadingDialog;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class PasswordComponentActivity extends IPMBaseActivity {

    private PasswordVerifyFragment fragment;
    private LoadingDialog titleBar;

    /**
     * Stays 3 unless the starting intent carries the execute-type extra, and it is only updated
     * when initView runs.
     */
    private int executeType = 3;

    @Override
    public void showLoading(boolean val) {
        if (titleBar != null) {
            titleBar.setVisible(val);
        }
    }

    @Override
    public final void initView() {

        // Read here; exitActivity depends on it.
        if (getIntent() != null && getIntent().hasExtra("TTCJPayKeyPasswordExecuteTypeParams")) {
            executeType = getIntent().getIntExtra("TTCJPayKeyPasswordExecuteTypeParams", 3);
        }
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
            fragment = new PasswordVerifyFragment();
        }
        return fragment;
    }

    @Override
    public void closePage() {

    }

    @Override
    public final void exitActivity(){
        // The base exit runs first; the broadcast follows only for type 6. For example, an intent
        // extra of 6 exits and broadcasts, while 3 only exits.
        super.exitActivity();
        if (executeType == 6) {

            // Sent through LocalBroadcastManager, so only in-process receivers registered for this
            // action receive it; ForgotPasswordActivity listens for the step finish action
            // instead, not this one.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        }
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
