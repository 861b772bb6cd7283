/*
 * Hosts PasswordSetFragment inside an IPMBaseActivity and uses a transparent LoadingDialog as its
 * loading indicator. A local broadcast receiver is registered in onCreate and unregistered in
 * onDestroy; it closes the page without an animation when the bind-card step finish action
 * arrives. createIntent carries a reset-success flag, and onNewIntent finishes the activity when a
 * later intent sets that flag. Each lifecycle callback notifies PrivacyDetectionUtils before
 * calling super.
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

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.fragment.PasswordSetFragment;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.view.LoadingDialog;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class ForgotPasswordActivity extends IPMBaseActivity {

    private PasswordSetFragment fragment;
    private LoadingDialog titleBar;

    /**
     * Created together with the activity, so the instance registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private FinishReceiver finishReceiver = new FinishReceiver();

    @Override
    public void showLoading(boolean val) {
        if (titleBar != null) {
            titleBar.setVisible(val);
        }
    }

    @Override
    public final void initView() {
        StatusBarUtils.setTransparentStatusBar(this);
        // Despite the field name this is a LoadingDialog; showLoading toggles its visibility, and
        // it does nothing before initView has run.
        titleBar = new LoadingDialog(this);
        titleBar.setBackgroundColor("#00000000");
        this.setRootBackgroundColor("#ffffff");
        // Runs after the status bar is made transparent, so the root layout is adjusted for the
        // bar area.
        StatusBarUtils.adjustForStatusBar(this, this.rootLayout);
    }

    @Override
    public final BaseFragment2 createFragment() {
        // Created lazily on first call; later calls return the same fragment.
        if (fragment == null) {
            fragment = new PasswordSetFragment();
        }
        return fragment;
    }

    @Override
    public void closePage() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and only with the in-process LocalBroadcastManager, so
        // only broadcasts sent through it reach this page.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("com.android.ttcjpaysdk.bind.card.step.finish.action"));
    }

    /**
     * The flag is read back in onNewIntent; FullScreenVerificationActivity passes false, which
     * leaves an existing instance open.
     */
    public static Intent createIntent(Context context, boolean isResetSuccess) {
        return new Intent(context, ForgotPasswordActivity.class).
                putExtra("PARAM_IS_RESET_PASSWORD_SUCCESS", isResetSuccess);

    }

    @Override
    public void onDestroy() {

        PrivacyDetectionUtils.onActivityDestroy(this);
        super.onDestroy();

        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra counts as false, so only an explicit true closes the page.
        if (intent.getBooleanExtra("PARAM_IS_RESET_PASSWORD_SUCCESS", false)) {
            finish();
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

    final class FinishReceiver extends BroadcastReceiver
    {

        private FinishReceiver()
        {
        }

        public final void onReceive(Context context, Intent intent)
        {
            // Skips broadcasts that arrive while the page is already finishing, so finish is not
            // repeated.
            if (isFinishing()) {
                return;
            }
            if ("com.android.ttcjpaysdk.bind.card.step.finish.action".equals(intent.getAction()))
            {
                finish();
                // Passing 0 for both animations closes the page without a transition.
                overridePendingTransition(0, 0);
            }
        }
    }
}
