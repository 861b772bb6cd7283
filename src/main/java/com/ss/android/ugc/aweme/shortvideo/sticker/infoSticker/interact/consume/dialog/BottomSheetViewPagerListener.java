/*
 * Links page changes in a ViewPager to the bottom sheet behavior of a sheet view. On each page
 * selection it gets a settle runnable for that behavior and posts it to the pager. The runnable
 * therefore runs after the current selection callback has returned, not inside it.
 */
package com.ss.android.ugc.aweme.shortvideo.sticker.infoSticker.interact.consume.dialog;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BottomSheetViewPagerListener
  extends ViewPager.SimpleOnPageChangeListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private final ViewPagerBottomSheetBehavior<View> bottomSheetBehavior;
  private final ViewPager viewPager;
  
  private BottomSheetViewPagerListener(ViewPager viewPager, View bottomSheet)
  {
    this.viewPager = viewPager;
    // The behavior is looked up once from the sheet view and reused for every later page change.
    this.bottomSheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
  }
  
  @Override
  public void onPageSelected(int position)
  {
    if (PatchProxy.proxy(new Object[] { Integer.valueOf(position) }, this, changeQuickRedirect, false, 179269).isSupported) {
      return;
    }
    // A patch may supply the runnable; otherwise a new BottomSheetSettleRunnable wraps the
    // behavior.
    PatchProxyResult result = PatchProxy.proxy(new Object[] { this.bottomSheetBehavior }, null, BottomSheetSettleRunnable.changeQuickRedirect, true, 179267);
    Runnable settleRunnable;
    if (result.isSupported) {
      settleRunnable = (Runnable) result.result;
    } else {
      settleRunnable = new BottomSheetSettleRunnable(this.bottomSheetBehavior);
    }
    // Posting defers the work to the pager's message queue instead of running it during page
    // dispatch.
    this.viewPager.post(settleRunnable);
  }
}
