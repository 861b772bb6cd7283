/*
 * Shows the ID-type selector fragment as a screen that closes with a fade when its root view is
 * tapped. Unlike the bind-card step screens, it extends BaseActivity directly. It therefore
 * registers neither finish receiver, is not closed by those broadcasts, and has no createFragment
 * or titleBarView. Every lifecycle callback reports to PrivacyDetectionUtils before the
 * BaseActivity logic.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindCardIdSelectorFragment;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class BindCardIdSelectorActivity extends BaseActivity {

    public ViewGroup rootView;

    /**
     * The caller's current selection travels as the param_current_id extra.
     */
    public static Intent createIntent(Context context, String currentId) {
        Intent intent = new Intent(context,BindCardIdSelectorActivity.class);
        intent.putExtra("param_current_id",currentId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_cj_pay_activity_base);

        rootView = findViewById(R.id.tt_cj_pay_root_view);
        rootView.setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_white_any));
        StatusBarUtils.adjustForStatusBar(BindCardIdSelectorActivity.this, rootView);

        // The fragment receives an empty argument Bundle; param_current_id stays on the activity
        // intent.
        Fragment supportedBankFragment = new TTCJPayBindCardIdSelectorFragment();
        Bundle bundle = new Bundle();
        supportedBankFragment.setArguments(bundle);
        // replace runs on every onCreate, including recreation, and swaps out any restored
        // fragment instead of stacking a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.tt_cj_pay_base_main_frame_layout, supportedBankFragment).commitAllowingStateLoss();

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewF) {
                // Taps that reach the root view dismiss the screen with a fade instead of the
                // standard transition.
                finish();
                PayCommonUtils.applyFadeTransition(BindCardIdSelectorActivity.this);
            }
        });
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
                // Failures are swallowed so onStop still returns.
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                return;
            }
        }
    }
}
