/*
 * Shows SupportedBankFragment in the bind-card shell and lets it toggle a loading indicator. It
 * leaves isStepFlow false, so it ignores the step-finish broadcast, closes on the all-page one,
 * and finishes with the standard activity transition.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.paymanager.bindcard.fragment.SupportedBankFragment;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class BindCardSupportedBankListActivity extends BindCardBaseActivity {

    @Override
    public final Fragment createFragment() {
        return new SupportedBankFragment();
    }

    /**
     * Shows or hides titleBarView, the LoadingDialog the base class creates in onCreate, so this
     * only works once onCreate has run.
     */
    public final void setLoading(boolean bLoading) {
        titleBarView.setVisible(bLoading);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState);
        // Unlike the step screens, the loading view is not hidden here, so it stays as
        // LoadingDialog created it.
        super.onCreate(savedInstanceState);
    }

    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy(this);
        super.onDestroy();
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
            try {
                // Errors are swallowed so onStop completes.
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                return;
            }
        }
    }
}
