package com.ss.android.ugc.aweme.splash;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ad.splash.SplashLayoutStyle;
import com.ss.android.ad.splash.SplashSdk;

import java.util.HashMap;

/**
 * The app's side of the splash SDK set up at start: its layout style, whose ad request parameters
 * follow the parameter-optimize experiment.
 */
public final class SplashAdManagerHolder {
  public static ChangeQuickRedirect quickRedirect;

  /**
   * Runs before the SDK's first ad request.
   */
  public static void init(Context context) {
    SplashSdk.getSplashOptions(context).setLayoutStyle(new SplashAdManagerHolder$1());
  }

  /**
   * The bottom-bar layout's parameters, marked so the server answers with the optimized set.
   */
  static HashMap<String, String> getOptimizedParams() {
    HashMap<String, String> params = SplashLayoutStyle.WITH_BOTTOM_BAR.getParams();
    params.put("param_optimize", "1");
    return params;
  }
}
