package com.ss.android.ugc.aweme.shortvideo.sticker.infoSticker.interact.consume.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * After a page change, points the sheet's drag handling at the scrolling list of the new page.
 */
public class BottomSheetSettleRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ViewPagerBottomSheetBehavior<View> behavior;

    public BottomSheetSettleRunnable(ViewPagerBottomSheetBehavior<View> behavior) {
        this.behavior = behavior;
    }

    @Override
    public void run() {
        behavior.invalidateScrollingChild();
    }
}
