/*
 * A click listener bound to one pager and one page index. A click is reported to ClickAgent and
 * then moves the pager to that page, unless a redirect reports the call as handled.
 */
package com.ss.android.ugc.aweme.photo.local;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewPagerItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final int position;
    private final ViewPager viewPager;

    ViewPagerItemClickListener(ViewPager viewPager2, int i) {
        this.viewPager = viewPager2;
        this.position = i;
    }

    public final void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 147602).isSupported) {
            // The click is reported before the page switch, so it is recorded even when the switch
            // is skipped.
            ClickAgent.onClick(view);
            ViewPager pager = this.viewPager;
            int item = this.position;
            // Switch the pager to the page bound to this listener
            if (!PatchProxy.proxy(new Object[]{pager, Integer.valueOf(item), view}, null, MediaTypeNavigator.patchRedirect, true, 147607).isSupported) {
                pager.setCurrentItem(item);
            }
        }
    }
}
