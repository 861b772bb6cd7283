/*
 * Shows a PvLimitFragment in an IPMBaseActivity shell with a transparent status bar, a white root
 * and its own LoadingDialog as the loading indicator. The overrides supply what IPMBaseActivity
 * asks for: the view setup, the fragment, the loading toggle and the exit transition, with
 * broadcast receivers switched off through shouldRegisterReceivers. newIntent builds a plain
 * explicit intent with no extras. As in the other withdraw activities, each lifecycle step is
 * reported to PrivacyDetectionUtils before the superclass handles it.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.fragment.PvLimitFragment;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.LoadingDialog;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class WithdrawLimitFlowActivity extends IPMBaseActivity {
    private PvLimitFragment fragment;
    /**
     * Only assigned in initView; until then it is null, and showLoading silently ignores any call.
     */
    private LoadingDialog loadingView2;

    public static Intent newIntent(Context context) {
        return new Intent(context, WithdrawLimitFlowActivity.class);
    }

    @Override
    public final void showLoading(boolean withAnim) {
        if (loadingView2 != null) {
            loadingView2.setVisible(withAnim);
        }
    }

    @Override
    public final boolean shouldRegisterReceivers() {
        return false;
    }

    @Override
    public final void initView() {
        // The status bar is made transparent before anything else, because the later
        // adjustForStatusBar call depends on it. The loading dialog is also built here, so
        // showLoading has a target from this point on.
        StatusBarUtils.setTransparentStatusBar(this);
        loadingView2 = new LoadingDialog(this);
        loadingView2.setBackgroundColor("#00000000");
        setRootBackgroundColor("#ffffff");
        // Relies on setTransparentStatusBar having been called first on the same activity.
        StatusBarUtils.adjustForStatusBar(this, rootLayout);
    }

    @Override
    public final BaseFragment2 createFragment() {
        // Lazily created and cached, so the base class gets the same PvLimitFragment on every
        // call.
        if (fragment == null) {
            fragment = new PvLimitFragment();
        }
        return fragment;
    }

    @Override
    public final void closePage() {
    }

    @Override
    public final void exitActivity() {
        // Leaving this page only applies the shared PayCommonUtils activity transition to it.
        PayCommonUtils.applyActivityTransition(this);
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrivacyDetectionUtils.onActivityCreate((Activity)this, savedInstanceState);super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy((Activity)this);super.onDestroy();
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
    
}
