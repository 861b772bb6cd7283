/*
 * Presents the CardSelectFragment as this activity's page and animates the header background
 * between two colours when the activity is created. The page closes in three ways: a back press, a
 * tap on the header, or a local broadcast with the start-query action. The broadcast is handled by
 * QueryDataReceiver, which finishes the activity. A back press also sends a card-select close
 * event to the cashier observer, but only when a pending response exists. Lifecycle steps reach
 * PrivacyDetectionUtils before the superclass.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.paymanager.withdraw.fragment.CardSelectFragment;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.WithdrawHelper;
import com.android.ttcjpaysdk.view.OnSingleClickListener;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

import java.util.Map;

public class WithdrawMethodActivity extends WithdrawBaseActivity {
    /**
     * Public, and created lazily by getPage; both the back press and the header tap pass this same
     * instance to exitWithPage.
     */
    public CardSelectFragment methodFragment;
    /**
     * Created together with the activity, registered in onCreate after super.onCreate and
     * unregistered in onDestroy, so it only listens while the activity exists.
     */
    private QueryDataReceiver queryDataReceiver = new QueryDataReceiver();
    @Override
    public final BaseFragment2 getPage() {
        if (methodFragment == null) {
            methodFragment = new CardSelectFragment();
        }
        return methodFragment;
    }

    @Override
    public final void closeActivity() {
        PayCommonUtils.applyFadeTransition(this);
    }

    @Override
    public final boolean isBackIconShown() {
        return false;
    }

    @Override
    public final String getBackgroundColor() {
        return "#01000000";
    }

    @Override
    public void onBackPressed () {
        // Only the tracking is conditional: the event goes out when there is a pending response
        // and an observer, while exitWithPage runs either way.
        if (CashierManager.pendingResponse != null) {
            Map params = WithdrawHelper.getCashierParams(this, null);
            if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
                CashierManager.getInstance().observer.onEvent("wallet_tixian_cardselect_close", params);
            }
        }
        exitWithPage(methodFragment);
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrivacyDetectionUtils.onActivityCreate((Activity)this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // The action string registered here must match the one QueryDataReceiver compares against,
        // otherwise the broadcast would arrive but never finish the page.
        LocalBroadcastManager.getInstance(this).registerReceiver(queryDataReceiver, new IntentFilter("com.android.ttcjpaysdk.withdraw.start.query.data.action"));

        // A header tap exits through exitWithPage like a back press, but sends no tracking event.
        headerLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                exitWithPage(methodFragment);
            }
        });
        // The two ARGB values are passed as ints, not as the colour strings used elsewhere in this
        // activity.
        animateBackgroundColor(headerLayout, 0x01000000, 0x4D000000);
    }
    
    @Override
    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy((Activity)this);
        super.onDestroy();
        if (queryDataReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(queryDataReceiver);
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
        // Throwable it raises is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
{
    try {
    
        getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
    
    } catch (Throwable e) {
    }
}
    }
    
    /**
     * An inner, non-static class, so it can call isFinishing and finish on the enclosing activity.
     * A broadcast that arrives while the activity is already finishing is ignored, so repeated
     * broadcasts call finish only once.
     */
    final class QueryDataReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (isFinishing())
              return; 
            if ("com.android.ttcjpaysdk.withdraw.start.query.data.action".equals(intent.getAction()))
              finish(); 
        }
        
        private QueryDataReceiver() {}
    }
}
