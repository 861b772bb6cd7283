/*
 * Hosts the phone-binding step of card binding as an activity that shows a
 * TTCJPayBindPhoneFragment. createIntent packs a phone number and a UnionPayResponse into its
 * extras. Each lifecycle callback reports to PrivacyDetectionUtils before it hands on to the base
 * class.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindPhoneFragment;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class BindPhoneActivity extends BindCardBaseActivity {

    /**
     * Whatever reads these extras must use the same two keys. Passing unionPayResponse to putExtra
     * requires it to be Parcelable or Serializable.
     */
    public static Intent createIntent(Context context, UnionPayResponse unionPayResponse, String newPhoneNum) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("param_new_phone_num", newPhoneNum);
        intent.putExtra("param_ul_params", unionPayResponse);
        return intent;
    }

    @Override
    public final Fragment createFragment() {
        return new TTCJPayBindPhoneFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override reports to PrivacyDetectionUtils first and only then calls
        // super, so the tracker sees the event before the base activity handles it.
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
        // The pre-draw dispatch runs only on API 21 and above; on older versions onStop ends after
        // super.onStop().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Flush pending pre-draw listeners once the activity is stopped
            try {
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                // Any Throwable from the view tree is swallowed. Since this is the method's last
                // step, returning has the same effect as falling through.
                return;
            }
        }
    }
}
