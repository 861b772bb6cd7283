/*
 * Hosts the cashier's full-screen SMS check step as a PaymentBaseActivity that supplies a lazily
 * built SmsCheckFragment and one of two layouts. Once its content is ready it posts a
 * PayResultEvent on EventBus2, and a back press reports a close click to the cashier observer.
 * Each lifecycle callback notifies PrivacyDetectionUtils before calling the superclass.
 */
package com.android.ttcjpaysdk.ttcjpayactivity;

import android.app.Activity;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.base.PaymentBaseActivity;
import com.android.ttcjpaysdk.events.PayResultEvent;
import com.android.ttcjpaysdk.event.EventBus2;
import com.android.ttcjpaysdk.fragment.SmsCheckFragment;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.LoadingDialog;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

import java.util.Map;

public class TTCJPayFullScreenSMSVerificationActivity extends PaymentBaseActivity {

    /**
     * Created on the first getFragment call and reused afterwards, so the base activity always
     * gets the same fragment instance.
     */
    private SmsCheckFragment smsFragment;
    /**
     * Loading dialog with a transparent background, assigned in initView and hidden in onCreate.
     */
    private LoadingDialog loadingView;

    @Override
    public final void initView() {
        StatusBarUtils.setTransparentStatusBar(this);
        this.loadingView = new LoadingDialog(this);
        this.loadingView.setBackgroundColor("#00000000");
        setContentBackgroundColor("#f4f5f6");
        // Pads the root view for the status bar, which was made transparent above.
        StatusBarUtils.adjustForStatusBar(this, rootView);
    }

    @Override
    public final BaseFragment2 getFragment() {
        if (smsFragment == null) {
            smsFragment = new SmsCheckFragment();
        }
        return smsFragment;
    }

    @Override
    public final void onContentReady() {
        super.onContentReady();
        // Posted after the base content setup; pages listening for PayResultEvent, such as the
        // real-name verification activity, finish when they receive it.
        EventBus2.INSTANCE.post(new PayResultEvent());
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
        // Close clicks are logged only when the singleton and its observer both exist; the params
        // come from buildCommonParams with no extra map.
        if(CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
            Map<String, String> bodyParams = PayCommonUtils.buildCommonParams(this, null);
            bodyParams.put("button_name", "关闭");
            CashierManager.getInstance().observer.onEvent("wallet_sms_check_fullscreen_page_click", bodyParams);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        PrivacyDetectionUtils.onActivityCreate(this, bundle);
        super.onCreate(bundle);
        // loadingView is assigned only in initView, so the null check skips hiding when initView
        // has not run during super.onCreate.
        LoadingDialog loadingDialog = this.loadingView;
        if (loadingDialog != null) {
            loadingDialog.setVisible(false);
        }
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
