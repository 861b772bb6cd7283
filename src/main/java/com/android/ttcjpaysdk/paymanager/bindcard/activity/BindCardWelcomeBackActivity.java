/*
 * Hosts TTCJPayBindCardWelcomeBackFragment in the bind-card shell, launched with a
 * UnionPayResponse. It leaves isStepFlow false, so finish uses the standard activity transition
 * and only the all-page-finish broadcast closes it. Every lifecycle callback reports to
 * PrivacyDetectionUtils before the base logic.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindCardWelcomeBackFragment;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class BindCardWelcomeBackActivity extends BindCardBaseActivity {

    /**
     * Uses the param_ul_params key, as BindCardFirstStepActivity.createIntent does, so both
     * screens receive the response under one name.
     */
    public static Intent createIntent(Context context, UnionPayResponse params) {
        Intent intent = new Intent(context,BindCardWelcomeBackActivity.class);
        intent.putExtra("param_ul_params",params);
        return intent;
    }

    @Override
    public final Fragment createFragment() {
        return new TTCJPayBindCardWelcomeBackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState);
        // No back-press handling is added, so back uses the inherited onBackPressed.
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
                // Any error from the dispatch is swallowed so onStop still returns.
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                return;
            }
        }
    }
}
