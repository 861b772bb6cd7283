/*
 * Only holds the static hot-patch redirect under this class name.
 */
package com.ss.android.ugc.aweme.splash;

import com.meituan.robust.ChangeQuickRedirect;

public final class SplashPatchHolder {
  public static ChangeQuickRedirect quickRedirect;
}
