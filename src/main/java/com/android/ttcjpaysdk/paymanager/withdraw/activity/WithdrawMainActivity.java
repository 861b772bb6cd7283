/*
 * Starts a withdraw query when the base class asks for its page, and returns null instead of a
 * fragment. The network result goes through WithdrawQueryCallback to handleResponse, whether it is
 * a success or a failure. handleResponse switches to the UI thread and hands the JSON, the request
 * start time and a hide-loading callback to WithdrawHelper.postQueryResult. The request handle is
 * the only state kept, so that onDestroy can cancel it. The cashier's H5 flag decides whether
 * loading is shown while the query runs.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.WithdrawHelper;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

import org.json.JSONObject;

public class WithdrawMainActivity extends WithdrawBaseActivity {
    /**
     * Set by getPage and kept only so onDestroy can cancel the query; it stays null if getPage
     * never ran.
     */
    private RequestHandle queryRequest;

    @Override
    public final BaseFragment2 getPage() {
        // The flag is copied into a local first, so the check further down still sees the original
        // value after setH5Mode(false) is called. With H5 mode, loading is hidden; without it,
        // loading is shown.
        boolean h5Mode = CashierManager.getInstance().isH5Mode;
        if (h5Mode) {
            CashierManager.getInstance().setH5Mode(false);
            setHeaderBackgroundColor("#01000000");
            hideLoading();
        } else {
            setHeaderBackgroundColor("#01000000");
            showLoading();
        }
        // The start time is taken just before the request is created and travels with the
        // callback, so postQueryResult gets the moment the query began, not the moment it ended.
        queryRequest = WithdrawHelper.createWithdrawRequest(new WithdrawQueryCallback(this, System.currentTimeMillis()));
        if (!h5Mode) {
            showLoading();
        }
        return null;
    }

    /**
     * Shared by both callback paths, so a failure response is posted exactly like a success.
     * runOnUiThread moves the header and helper calls onto the main thread. Loading is hidden only
     * when postQueryResult calls its ActionCallback, not as soon as the result is posted.
     */
    public final void handleResponse(final JSONObject jsonObject, final long startTime) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                setHeaderBackgroundColor("#01000000");
                WithdrawHelper.postQueryResult(WithdrawMainActivity.this, jsonObject, true, startTime, new PayCommonUtils.ActionCallback() {
                    @Override
                    public final void onAction() {
                        hideLoading();
                    }
                });
            }
        });
    }

    @Override
    public final void closeActivity() {
        // Closing uses the shared fade transition rather than the default activity animation.
        PayCommonUtils.applyFadeTransition(this);
    }

    @Override
    public final boolean isBackIconShown() {
        return false;
    }

    @Override
    public final String getBackgroundColor() {
        if (CashierManager.getInstance().isH5Mode) {
        }
        return "#01000000";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrivacyDetectionUtils.onActivityCreate((Activity)this, savedInstanceState);super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy((Activity)this);super.onDestroy();
        // The guard covers the case where getPage never created a request, so there is nothing to
        // cancel.
        if (queryRequest != null) {
            queryRequest.cancel();
        }
    }
    
    @Override
    public void onPause() {
        PrivacyDetectionUtils.onActivityPause((Activity)this);super.onPause();
    }
    
    @Override
    public void onResume() {
        PrivacyDetectionUtils.onActivityResume((Activity)this);super.onResume();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        PrivacyDetectionUtils.onActivitySaveInstanceState((Activity)this, outState);super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onStart() {
        PrivacyDetectionUtils.onActivityStart((Activity)this);super.onStart();
    }
    
    @Override
    public void onStop() {
        PrivacyDetectionUtils.onActivityStop((Activity)this);super.onStop();
        
        // On API 21 and above, a pre-draw pass is forced on the decor view after stopping. Any
        // Throwable it raises is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
{
    try {
    
        getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
    
    } catch (Throwable e) {
    }
}
    }
    
    /**
     * A static nested class that holds an explicit activity reference and the request start time.
     * onSuccess and onFailure both forward to handleResponse with that time.
     */
    static final class WithdrawQueryCallback implements NetworkCallback {
        final WithdrawMainActivity activity;
        @Override
        public final void onSuccess(final JSONObject jsonObject) {
            activity.handleResponse(jsonObject, startTime);
        }

        @Override
        public final void onFailure(final JSONObject jsonObject) {
            activity.handleResponse(jsonObject, startTime);
        }
        WithdrawQueryCallback(WithdrawMainActivity activity, long startTime) {
            this.activity = activity;
            this.startTime = startTime;
        }
    
        /**
         * Milliseconds since the epoch, captured from System.currentTimeMillis when getPage built
         * the request.
         */
        final long startTime;
    }
}
