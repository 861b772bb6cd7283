/*
 * Supplies splash layout parameters, picking optimized ones or the base class defaults by an
 * experiment flag.
 */
package com.ss.android.ugc.aweme.splash;

import com.bytedance.ies.abmock.ABMockManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ad.splash.SplashLayoutStyle;
import com.ss.android.ugc.aweme.commercialize.abtest.SplashParamOptimizeExperiment;

import java.util.HashMap;

public final class SplashAdManagerHolder$1 extends SplashLayoutStyle {
  public static ChangeQuickRedirect quickRedirect;
  
  SplashAdManagerHolder$1() {}
  
  @Override
  public final HashMap<String, String> getParams() {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 184649);
    // A patch that handles the call supplies the map instead.
    if (patchProxyResult.isSupported)
      return (HashMap)patchProxyResult.result; 
    // If the experiment flag read through ABMockManager is true, the parameters come from
    // getOptimizedParams. Otherwise super.getParams() keeps the base behavior.
    if (ABMockManager.getInstance().getBooleanValue(SplashParamOptimizeExperiment.class, true, "splash_param_optimize_enabled", 31744, false))
      return SplashAdManagerHolder.getOptimizedParams(); 
    return super.getParams();
  }
}
