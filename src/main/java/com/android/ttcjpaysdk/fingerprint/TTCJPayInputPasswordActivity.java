/*
 * Hosts the fingerprint payment fragment in a full-screen container whose status bar and root
 * background share one colour. Each lifecycle method first notifies PrivacyDetectionUtils with the
 * same arguments and then calls super.
 */
package com.android.ttcjpaysdk.fingerprint;

import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.base.BaseActivity;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class TTCJPayInputPasswordActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        PrivacyDetectionUtils.onActivityCreate(this, bundle);
        super.onCreate(bundle);
        setContentView(2131692669);
        RelativeLayout fingerprintRL = (RelativeLayout) findViewById(2131175617);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so adding again would give a duplicate.
        if (bundle == null) {
            getFragmentManager().beginTransaction().add(2131175618, new FingerprintPayFragment()).commitAllowingStateLoss();
        }
        // setStatusBarColor exists only from API level 21, hence the check; the root layout gets
        // the same colour on all levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(2131626243));
        }
        fingerprintRL.setBackgroundColor(getResources().getColor(2131626243));
    }

    @Override
    public void onResume() {
        PrivacyDetectionUtils.onActivityResume(this);
        super.onResume();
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Dispatch a pre-draw pass on the decor view after stopping
            try {
                getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                return;
            }
        }
    }

    @Override
    public void onPause() {
        PrivacyDetectionUtils.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        PrivacyDetectionUtils.onActivitySaveInstanceState(this, bundle);
        super.onSaveInstanceState(bundle);
    }
}
