/*
 * Hosts the withdraw home page on top of the shared withdraw base activity, building one
 * WithdrawHomeFragment on demand and keeping it in presenter. Two local broadcast receivers are
 * registered in onCreate and unregistered in onDestroy. One restarts the presenter's timer with a
 * loading flag and payment type, and the other closes the activity with no transition animation.
 * Back presses and new intents also reach the presenter. Back reports result code 203 through
 * CashierManager before finishing, and a new intent restarts the timer for "quickpay". Each
 * lifecycle callback from onCreate to onDestroy tells PrivacyDetectionUtils about the event before
 * calling super.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.paymanager.withdraw.fragment.WithdrawHomeFragment;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class WithdrawActivity extends WithdrawBaseActivity {

    public WithdrawHomeFragment presenter;
    private QueryDataReceiver queryDataReceiver = new QueryDataReceiver();
    private FinishReceiver finishReceiver = new FinishReceiver();

    /**
     * onNewIntent reads showLoading back under the same key. There a missing extra counts as true,
     * so an intent not built here shows loading.
     */
    public static Intent createIntent(Context context, boolean showLoading) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("param_show_loading", showLoading);
        return intent;
    }

    /**
     * The base onCreate calls this to get the page it adds. The fragment is created once and
     * cached, so onNewIntent and the receivers reach that same instance.
     */
    @Override
    public final BaseFragment2 getPage() {
        if (presenter == null) {
            presenter = new WithdrawHomeFragment();
        }
        return presenter;
    }

    @Override
    public final void closeActivity() {
        super.closeActivity();
    }

    @Override
    public final boolean isBackIconShown() {
        return true;
    }

    @Override
    public final String getBackgroundColor() {
        return "#ffffff";
    }

    @Override
    public void onBackPressed() {
        // Ignores rapid repeat taps, and ignores the press entirely while the base class reports a
        // request in progress.
        if (DisplayUtils.isClickValid() && !super.isLoading) {
            if (presenter != null) {
                presenter.hideKeyboard();
            }
            // The pay callback gets result code 203 before the activity finishes and before the
            // finish broadcasts go out. This replaces the base class's plain finish.
            CashierManager.getInstance().setPayResultCode(203).callPayCallback();
            finish();
            PayCommonUtils.sendFinishBroadcasts(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState);

        super.onCreate(savedInstanceState);
        // super.onCreate has already added the page through getPage, which never returns null, so
        // presenter is set before either receiver can fire.
        LocalBroadcastManager.getInstance(this).registerReceiver(queryDataReceiver,
                new IntentFilter("com.android.ttcjpaysdk.withdraw.start.query.data.action"));

        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("com.android.ttcjpaysdk.withdraw.finish.myself.action"));
    }

    @Override
    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy(this);

        super.onDestroy();
        if(queryDataReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(queryDataReceiver);
        }
        if(finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (presenter != null) {
            boolean isShowLoading = intent.getBooleanExtra("param_show_loading", true);
            presenter.startTimer(isShowLoading, "quickpay");
        }
    }

    final class QueryDataReceiver extends BroadcastReceiver {

        private QueryDataReceiver() {
        }

        public final void onReceive(Context paramContext, Intent paramIntent) {
            // The action is checked again, and the broadcast is ignored until presenter exists.
            if ("com.android.ttcjpaysdk.withdraw.start.query.data.action".equals(paramIntent.getAction()) && WithdrawActivity.this.presenter != null) {
                // With a pending request, loading stays hidden unless the intent's is_show_loading
                // extra says otherwise, and the request's own payment type is used. For example,
                // an intent without the extra gives startTimer(false, paymentType). With no
                // pending request, loading is shown and "quickpay" is used.
                if (CashierManager.pendingRequest != null) {
                    boolean isShowLoading = false;
                    if (paramIntent.hasExtra("is_show_loading")) {
                        isShowLoading = paramIntent.getBooleanExtra("is_show_loading", false);
                    }
                    WithdrawActivity.this.presenter.startTimer(isShowLoading, CashierManager.pendingRequest.paymentType);
                } else {
                    WithdrawActivity.this.presenter.startTimer(true, "quickpay");
                }
            }
        }
    }

    final class FinishReceiver extends BroadcastReceiver {

        private FinishReceiver() {
        }

        public final void onReceive(Context paramContext, Intent paramIntent) {
            // If the activity is already finishing, it skips a second finish and transition
            // override.
            if (WithdrawActivity.this.isFinishing()) {
                return;
            }
            WithdrawActivity.this.finish();
            // Called after finish, so this zero animation replaces the transition that
            // closeActivity set inside finish.
            WithdrawActivity.this.overridePendingTransition(0, 0);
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
    public void onSaveInstanceState(Bundle savedState) {
        PrivacyDetectionUtils.onActivitySaveInstanceState(this, savedState);

        super.onSaveInstanceState(savedState);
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
        // Forces a pre-draw pass on the decor view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs only on Lollipop and later. Any Throwable is swallowed here, and the return
            // simply ends onStop, since nothing follows.
            try {
                View decorView = activity.getWindow().getDecorView();
                ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
                viewTreeObserver.dispatchOnPreDraw();
            }catch (final Throwable e){
                return;
            }
        }
    }
}
