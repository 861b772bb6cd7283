/*
 * Hosts a single WithdrawAccountFragment inside the WithdrawBaseActivity shell, which gets its
 * content from getPage, and shows a back icon on a white page. Each lifecycle override calls the
 * matching PrivacyDetectionUtils hook first and the superclass second, the same order used by
 * every activity in this package.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.paymanager.withdraw.fragment.WithdrawAccountFragment;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class WithdrawFastArrivalActivity extends WithdrawBaseActivity {
    /**
     * Created lazily on the first getPage call and reused afterwards, so every later call returns
     * the same fragment instance.
     */
    private WithdrawAccountFragment fragment;

    @Override
    public final BaseFragment2 getPage() {
        if (fragment == null) {
            fragment =  new WithdrawAccountFragment();
        }
        return fragment;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The privacy hook and super.onCreate share one line, but the order matters: the hook
        // always sees the activity before the superclass runs.
        PrivacyDetectionUtils.onActivityCreate((Activity)this, savedInstanceState);super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy((Activity)this);super.onDestroy();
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
        
        // On API 21 and above, after stopping, a pre-draw pass is forced on the decor view's tree
        // observer; any Throwable it raises is swallowed so onStop always completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
{
    try {
    
        getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
    
    } catch (Throwable e) {
    }
}
    }
    
}
