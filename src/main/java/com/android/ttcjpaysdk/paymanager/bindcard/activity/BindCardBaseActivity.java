/*
 * Base shell for the bind-card screens. onCreate registers two local-broadcast receivers, inflates
 * the shared layout and, on a fresh start only, adds the fragment returned by the subclass's
 * createFragment. The all-page-finish action closes every screen built on this class, while the
 * step-finish action closes only those whose isStepFlow is true. finish picks the exit transition
 * from isFinishSlideOut and isStepFlow and then broadcasts the H5 finish-all action; onDestroy
 * unregisters both receivers. Subclasses set isStepFlow and touch titleBarView after
 * super.onCreate, since both are prepared here.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseActivity;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.LoadingDialog;

abstract public class BindCardBaseActivity extends BaseActivity {

    private BindCardBaseActivity.StepFinishReceiver stepFinishReceiver = new BindCardBaseActivity.StepFinishReceiver();
    private BindCardBaseActivity.AllPageFinishReceiver allPageFinishReceiver = new BindCardBaseActivity.AllPageFinishReceiver();

    final class StepFinishReceiver extends BroadcastReceiver {
        private StepFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A screen already finishing ignores the broadcast, so finish and its outgoing
            // broadcast are not repeated.
            if (BindCardBaseActivity.this.isFinishing()) {
                return;
            }
            // isStepFlow is read at delivery time, so a subclass may set it after registration in
            // onCreate.
            if (!isStepFlow) {
                return;
            }
            if ("com.android.ttcjpaysdk.bind.card.step.finish.action".equals(intent.getAction())) {
                BindCardBaseActivity.this.finish();
                // Zero animations make the close instant.
                overridePendingTransition(0, 0);
            }
        }
    }

    final class AllPageFinishReceiver extends BroadcastReceiver {
        private AllPageFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BindCardBaseActivity.this.isFinishing()) {
                return;
            }
            if ("com.android.ttcjpaysdk.bind.card.all.page.finish.action".equals(intent.getAction())) {
                BindCardBaseActivity.this.finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    public ViewGroup rootView;
    public LoadingDialog titleBarView;
    /**
     * Set by step screens; it switches finish to a zero animation and lets StepFinishReceiver
     * close the screen.
     */
    public boolean isStepFlow = false;
    public boolean isFinishSlideOut = false;

    public abstract Fragment createFragment();

    @Override
    public void finish() {
        super.finish();
        // Fade takes precedence; otherwise step screens close without animation and the rest use
        // the standard activity transition.
        if (isFinishSlideOut) {
            PayCommonUtils.applyFadeTransition(this);
        } else {
            if (isStepFlow) {
                overridePendingTransition(0, 0);
            } else {
                PayCommonUtils.applyActivityTransition(this);
            }
        }

        // Sent on every finish, whichever transition was chosen.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalBroadcastManager.getInstance(this).registerReceiver(allPageFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stepFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.step.finish.action"));

        StatusBarUtils.setTransparentStatusBar(this);
        setContentView(R.layout.tt_cj_pay_activity_base);
        // On recreation the fragment manager restores the earlier fragment, so adding another here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.tt_cj_pay_base_main_frame_layout, createFragment()).commitAllowingStateLoss();
        }

        rootView = findViewById(R.id.tt_cj_pay_root_view);
        rootView.setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_f4f_to_61_color));
        StatusBarUtils.adjustForStatusBar(BindCardBaseActivity.this, rootView);

        // Created for every screen; subclasses toggle it with setVisible, so it must exist before
        // their code that runs after super.onCreate.
        titleBarView = new LoadingDialog(this);
        titleBarView.setBackgroundColor("#00000000");
    }

    public void onDestroy() {
        super.onDestroy();
        if (allPageFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(allPageFinishReceiver);
        }
        if (stepFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stepFinishReceiver);
        }
    }
}
