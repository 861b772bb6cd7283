/*
 * Shared runnable that refreshes the splash settings, behind two hot-patch checks.
 */
package com.ss.android.ugc.aweme.splash;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.splash.core.SplashSettings;

public final class SplashRunnable implements Runnable {
  /**
   * Single stateless instance, so callers can reuse the same Runnable.
   */
  static final Runnable instance = new SplashRunnable();
  
  public static ChangeQuickRedirect quickRedirect;
  
  private SplashRunnable() {}
  
  @Override
  public final void run() {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 184648).isSupported)
      return; 
    ChangeQuickRedirect holderRedirect = SplashAdManagerHolder.quickRedirect;
    // A second, static check on the holder's redirect; a patch there also stops the refresh.
    if (!PatchProxy.proxy(new Object[0], null, holderRedirect, true, 184704).isSupported)
      SplashSettings.refresh();
  }
}
