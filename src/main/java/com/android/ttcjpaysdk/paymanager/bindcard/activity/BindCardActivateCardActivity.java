/*
 * Hosts the card-activation fragment inside the shared bind-card shell and decides where the user
 * goes when leaving it. A back press first lets the fragment hide its keyboard; only a press that
 * finds no keyboard to hide calls exitFlow. exitFlow opens the withdraw page when
 * CardFlowHelper.bindScene is 1001 and the checkout counter otherwise. The static isForeground
 * flag is raised in onCreate and lowered in onDestroy, and each lifecycle callback reports to
 * PrivacyDetectionUtils before the base logic runs.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindCardActivateCardFragment;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

import java.util.List;

public class BindCardActivateCardActivity extends BindCardBaseActivity {

    /**
     * Shared by all instances; it is true from onCreate until onDestroy, so it covers the whole
     * lifetime rather than only the resumed state.
     */
    public static boolean isForeground;

    public boolean backPressBlocked;

    private void goToWithdraw() {
        Intent intent = WithdrawActivity.createIntent(this,false);
        // IntentHook is given the intent before it is started, the same order WithdrawLauncher
        // uses.
        IntentHook.onStartActivity(intent);
        startActivity(intent);
        PayCommonUtils.applyActivityTransition(this);
    }

    private void exitFlow() {
        // Any value other than 1001 goes to the checkout counter with the argument "3".
        if (CardFlowHelper.bindScene == 1001) {
            goToWithdraw();
        } else {
            CardFlowHelper.openCheckoutCounter(this,"3");
        }
    }

    @Override
    public final Fragment createFragment() {
        return new TTCJPayBindCardActivateCardFragment();
    }

    @Override
    public void onBackPressed() {
        // When set, back presses are dropped without touching the fragment or the flow.
        if (backPressBlocked) {
            return;
        }

        List fragList = getSupportFragmentManager().getFragments();
        // Expects the fragment that BindCardBaseActivity added to be first in the list; an empty
        // list would throw here.
        Fragment currentFragment = (Fragment) fragList.get(0);

        if (currentFragment instanceof TTCJPayBindCardActivateCardFragment) {
            // A true result from hideKeyboard means this press was spent closing the keyboard, so
            // the flow is left alone.
            if (!((TTCJPayBindCardActivateCardFragment) currentFragment).hideKeyboard()) {
                if (DisplayUtils.isClickValid()) {
                    exitFlow();
                }
                return;
            }
        } else {
            if (DisplayUtils.isClickValid()) {
                exitFlow();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        isForeground = true;
    }

    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy(this);
        super.onDestroy();
        isForeground = false;
    }

    public void onPause() {
        PrivacyDetectionUtils.onActivityPause(this);
        super.onPause();
    }

    public void onResume() {
        PrivacyDetectionUtils.onActivityResume(this);
        super.onResume();
    }

    public void onSaveInstanceState(Bundle bundle) {
        PrivacyDetectionUtils.onActivitySaveInstanceState(this, bundle);
        super.onSaveInstanceState(bundle);
    }

    public void onStart() {
        PrivacyDetectionUtils.onActivityStart(this);
        super.onStart();
    }

    public void onStop() {
        PrivacyDetectionUtils.onActivityStop(this);
        super.onStop();
        Activity activity = this;
        // run the window's pending pre-draw callbacks
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any throwable from the dispatch is swallowed so onStop still returns normally.
            try {
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                return;
            }
        }
    }
}
