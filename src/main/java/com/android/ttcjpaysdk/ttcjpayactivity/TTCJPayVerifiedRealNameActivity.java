/*
 * Hosts the cashier's real-name verification step as a PaymentBaseActivity with a lazily built
 * RealNameVerifyFragment and one of two layouts. It registers on EventBus2 in onCreate and
 * unregisters in onDestroy, and while registered a PayResultEvent closes it with no transition
 * animation. A back press logs a back-click event to the cashier observer and then finishes the
 * page. Each lifecycle callback notifies PrivacyDetectionUtils first.
 */
package com.android.ttcjpaysdk.ttcjpayactivity;

import android.app.Activity;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.base.PaymentBaseActivity;
import com.android.ttcjpaysdk.events.PayResultEvent;
import com.android.ttcjpaysdk.event.Event2;
import com.android.ttcjpaysdk.event.EventBus2;
import com.android.ttcjpaysdk.event.EventListener;
import com.android.ttcjpaysdk.fragment.RealNameVerifyFragment;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.LoadingDialog;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

import java.util.Map;

public class TTCJPayVerifiedRealNameActivity extends PaymentBaseActivity implements EventListener {

    private LoadingDialog loadingView;
    /**
     * Created on the first getFragment call and reused afterwards, so the same fragment instance
     * is always returned.
     */
    private RealNameVerifyFragment realNameFragment;

    @Override
    public final void initView() {
        StatusBarUtils.setTransparentStatusBar(this);
        this.loadingView = new LoadingDialog(this);
        this.loadingView.setBackgroundColor("#00000000");
        setContentBackgroundColor("#f4f5f6");
        StatusBarUtils.adjustForStatusBar(this, rootView);
    }

    @Override
    public final BaseFragment2 getFragment() {
        if (this.realNameFragment == null) {
            this.realNameFragment = new RealNameVerifyFragment();
        }
        return this.realNameFragment;
    }

    @Override
    public final Class<Event2>[] getEventTypes() {
        // Only PayResultEvent is subscribed, so this registration delivers no other event type to
        // onEvent.
        return new Class[]{PayResultEvent.class};
    }

    // Layout variant depends on the configured display style
    @Override
    public final int getLayoutId() {
        // A showStyle of 4 in the checkout response's confirm config selects the first layout; a
        // missing response or any other style selects the second.
        if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 4) {
            return 2131493225;
        }
        return 2131493227;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The params are built before the observer check, so they are built even when no event is
        // sent.
        Map<String, String> bodyParams = PayCommonUtils.buildCommonParams(this, null);
        if(CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_riskcontrol_identified_page_back_click", bodyParams);
        }
        // The page finishes explicitly after the superclass handling and the back-click log.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        PrivacyDetectionUtils.onActivityCreate(this, bundle);
        super.onCreate(bundle);
        // Paired with the unregister in onDestroy, so events stop reaching this page once it is
        // destroyed.
        EventBus2.INSTANCE.register(this);
    }

    @Override
    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy(this);
        super.onDestroy();
        EventBus2.INSTANCE.unregister(this);
    }

    // Close this page without animation once the payment flow reports back
    @Override
    public void onEvent(Event2 event2) {
        // The isFinishing check stops a repeated event from calling finish again, and passing 0
        // and 0 to overridePendingTransition turns off the exit animation.
        if (event2 instanceof PayResultEvent && !isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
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
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                // On API 21 and above, this makes the decor view's pre-draw listeners run once
                // after stopping; any throwable is ignored, so onStop always completes.
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable unused) {
            }
        }
    }
}
