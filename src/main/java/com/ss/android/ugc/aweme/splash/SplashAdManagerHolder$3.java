/*
 * Resolves order to one fixed constant for input 4 and another for any other input.
 */
package com.ss.android.ugc.aweme.splash;

import com.ss.android.ad.splash.SplashPriorityResolver;

final class SplashAdManagerHolder$3 extends SplashPriorityResolver {
  @Override
  public final int resolveOrder(int paramInt) {
    return (paramInt != 4) ? 2130843301 : 2130838508;
  }
}
