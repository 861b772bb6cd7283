/*
 * Hosts the screen that shows a withdrawal's result by supplying a single, lazily created
 * WithdrawProgressFragment as its page, with no back icon and a white background. Pressing back is
 * ignored while loading or when taps come too fast. Otherwise it sends the finish broadcasts, then
 * 300 ms later finishes this screen with a fade and calls the cashier's pay callback. Each
 * lifecycle method reports to PrivacyDetectionUtils before it hands off to the superclass.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.paymanager.withdraw.fragment.WithdrawProgressFragment;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResult;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

public class WithdrawResultActivity extends WithdrawBaseActivity
{

  /**
   * The result bean is added only when it is non-null, but the trade number is always put, even
   * when it is null, so a reader of the intent can see a missing result without a missing key.
   */
  public static Intent createIntent(Context paramContext, WithdrawResult paramWithdrawResult, String paramString) {
    Intent intent = new Intent(paramContext, WithdrawResultActivity.class);
    if (paramWithdrawResult != null)
    {
      intent.putExtra("PARAM_RESULT_BEAN", paramWithdrawResult);
    }
    intent.putExtra("PARAM_TRADE_NO", paramString);
    return intent;
  }
  private WithdrawProgressFragment fragment;

  @Override
  public final BaseFragment2 getPage() {
    // The fragment is created on the first call and reused after that, so repeated getPage calls
    // always return the same instance.
    if (fragment == null)
    {
      fragment = new WithdrawProgressFragment();
    }
    return fragment;
  }

  @Override
  public final void setLoadingState(boolean isLoading) {
    // Stores the flag in the inherited field that onBackPressed checks, so back presses are
    // dropped while a request is loading.
    super.isLoading = isLoading;
  }

  @Override
  public final boolean isBackIconShown() {
    return false;
  }

  @Override
  public final String getBackgroundColor() {
    return "#ffffff";
  }

  @Override
  public void onBackPressed() {
    if ((DisplayUtils.isClickValid()) && (!super.isLoading))
    {
      // The inherited flag is cleared before the finish broadcasts go out, and this screen then
      // finishes itself in the delayed runnable below.
      super.finishOnBroadcast = false;
      PayCommonUtils.sendFinishBroadcasts((Context) this);
      // The 300 ms delay runs before finishing. The pay callback fires even when the activity was
      // already finishing by then.
      new Handler().postDelayed(new Runnable() {

        @Override
        public final void run() {
          if (!WithdrawResultActivity.this.isFinishing())
          {
            WithdrawResultActivity.this.finish();
            PayCommonUtils.applyFadeTransition(WithdrawResultActivity.this);
          }
          if (CashierManager.getInstance() != null)
          {
            CashierManager.getInstance().callPayCallback();
          }
        }
      }, 300L);
    }
  }

  public void onCreate(Bundle paramBundle) {
    PrivacyDetectionUtils.onActivityCreate(this, paramBundle);
    super.onCreate(paramBundle);
  }

  public void onDestroy() {
    PrivacyDetectionUtils.onActivityDestroy(this);
    super.onDestroy();
  }

  public void onPause() {
    PrivacyDetectionUtils.onActivityPause(this);
    super.onPause();
  }

  public void onResume() {
    PrivacyDetectionUtils.onActivityResume(this);
    super.onResume();
  }

  public void onSaveInstanceState(Bundle paramBundle) {
    PrivacyDetectionUtils.onActivitySaveInstanceState(this, paramBundle);
    super.onSaveInstanceState(paramBundle);
  }

  public void onStart() {
    PrivacyDetectionUtils.onActivityStart(this);
    super.onStart();
  }

  public void onStop() {
    PrivacyDetectionUtils.onActivityStop(this);
    super.onStop();
    // On API 21 and above a pre-draw pass is dispatched on the decor view after the stop. Any
    // Throwable it raises is swallowed, so onStop itself never throws from this step.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      try
      {
        getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        return;
      }
      catch (Throwable t)
      {
        return;
      }
  }
}
