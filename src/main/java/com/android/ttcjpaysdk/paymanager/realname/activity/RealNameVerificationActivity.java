/*
 * Hosts the real-name verification fragment on top of the bind-card base activity and closes
 * itself when a matching local broadcast arrives. The receiver is registered in onCreate and
 * unregistered in onDestroy, so it listens only while the activity exists. Each overridden
 * lifecycle callback reports to PrivacyDetectionUtils first and only then calls the superclass.
 */
package com.android.ttcjpaysdk.paymanager.realname.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardBaseActivity;
import com.android.ttcjpaysdk.paymanager.realname.fragment.TTCJPayRealNameVerificationFragment;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class RealNameVerificationActivity extends BindCardBaseActivity {
    private TTCJPayRealNameVerificationFragment realNameFragment;
    private FinishReceiver finishReceiver = new FinishReceiver();

    @Override
    public final Fragment createFragment() {
        if (realNameFragment == null) {
            realNameFragment = new TTCJPayRealNameVerificationFragment();
        }
        return realNameFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        //监听实名认证结束广播
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter
                ("com.android.ttcjpaysdk.bind.card.realname.verification.finish.action"));
    }

    @Override
    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy(this);
        super.onDestroy();
        // This unregistration pairs with the registration in onCreate. Without it,
        // LocalBroadcastManager would keep holding the receiver, and through it this activity,
        // after destroy.
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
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
        // The forced pre-draw pass runs only on API 21 and later. Any Throwable it raises is
        // swallowed, so stopping does not fail because of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // 主动派发一次 onPreDraw
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                return;
            }
        }
    }

    /**
     * The receiver is an inner, non-static class so it can call finish and
     * overridePendingTransition on the enclosing activity.
     */
    final class FinishReceiver extends BroadcastReceiver {
        private FinishReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            // An activity that is already finishing is skipped, so a repeated broadcast does not
            // finish it twice. The action is checked again even though the filter already limits
            // it.
            if (!isFinishing()) {
                if ("com.android.ttcjpaysdk.bind.card.realname.verification.finish.action".equals(intent.getAction())) {
                    finish();
                    // Passing zero for both animations closes the screen with no exit transition.
                    overridePendingTransition(0, 0);
                }
            }
        }
    }
}
