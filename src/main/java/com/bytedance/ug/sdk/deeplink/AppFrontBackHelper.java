/*
 * Tracks whether any activity of the app is started and turns that into front and back events for
 * a single listener. The lifecycle callbacks, once DeepLinkApi.init registers them, count started
 * activities. Going from zero to one started activity posts a delayed onFront on the main handler,
 * and going back to zero cancels that post and calls onBack. Every created activity also has its
 * launch intent passed to DeepLinkApi.parseIntent. The one instance lives in a holder class, so
 * the listener field and the callbacks object are shared across the process.
 */
package com.bytedance.ug.sdk.deeplink;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;

/**
 * 前后台切换Helper类
 */
final class AppFrontBackHelper {

  /**
   * Set by DeepLinkApi.init before the callbacks are registered; both events check it for null, so
   * events with no listener are dropped.
   */
  public FrontBackListener frontBackListener;

  interface FrontBackListener {
    void onFront();

    void onBack();
  }

  ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
    // Number of activities between onStart and onStop; 0 means the app is in the background.
    private int startedCount;
    // Last posted onFront runnable, kept so onStop can remove it if the app leaves within the
    // delay.
    private Runnable pendingFront;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      if (activity == null) {
        return;
      }
      DeepLinkLogger.log(DeepLinkApi.TAG, "AppFrontBackHelper " + activity.getLocalClassName() +
          " onCreate");
      // Each new activity's launch intent is parsed for deep links, whatever the started count is.
      DeepLinkApi.parseIntent(activity.getIntent());
    }

    @Override
    public void onActivityStarted(Activity activity) {
      DeepLinkLogger.log(DeepLinkApi.TAG, "AppFrontBackHelper " + activity.getLocalClassName() +
          " onStart");
      startedCount++;
      // getDependAbility throws IllegalStateException when no dependency is stored, so a start
      // before init fails here.
      DeepLinkApi.getDependAbility();
      // Only the first started activity schedules onFront: A started (count 1) posts, then B
      // started (count 2) posts nothing.
      if (startedCount == 1) {
        // Front is reported 500 ms later, so a start quickly followed by the count dropping back
        // to 0 shows only onBack.
        DeepLinkApi.getMainHandler().postDelayed(
            pendingFront = new Runnable() {
              @Override
              public void run() {
                // 延时回调前台事件
                if (frontBackListener != null) {
                  frontBackListener.onFront();
                }
              }
            }, 500);
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
      DeepLinkLogger.log(DeepLinkApi.TAG, "AppFrontBackHelper " + activity.getLocalClassName() +
          " onStop");
      startedCount--;
      // onBack fires at once, and a delayed onFront that is still pending is cancelled first.
      if (startedCount == 0 && pendingFront != null) {
        DeepLinkApi.getMainHandler().removeCallbacks(pendingFront);
      }
      if (startedCount == 0 && frontBackListener != null) {
        frontBackListener.onBack();
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
  };

  private AppFrontBackHelper() {
  }

  static final class AppFrontBackHelperHolder {

    static AppFrontBackHelper instance = new AppFrontBackHelper();
  }
}
